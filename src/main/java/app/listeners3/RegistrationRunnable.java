/*
 * Runs the registration activity's showServerError, so that call can be handed over as a Runnable.
 */
package app.listeners3;

import com.QuariMex.pulpiandroid.RegistrarNuevoUsuarioActivity;

public final class RegistrationRunnable implements Runnable {
    public final RegistrarNuevoUsuarioActivity activity;

    public RegistrationRunnable(RegistrarNuevoUsuarioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RegistrarNuevoUsuarioActivity activity = this.activity;
        String message = RegistrarNuevoUsuarioActivity.message;
        activity.showServerError();
    }
}
