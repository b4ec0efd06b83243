package app.registrars;

import java.util.List;

import com.google.firebase.components.ComponentRegistrar;

/**
 * Types used when Firebase components are registered.
 */
public interface Registry {

    /**
     * Gives the components a registrar declares.
     */
    interface Provider {
        List getComponents(ComponentRegistrar registrar);
    }
}
