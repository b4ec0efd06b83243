/*
 * When run, calls initViews on the stored ValidarTelefonoFBAcountKit and does nothing else.
 */
package app.listeners3;

import com.QuariMex.pulpiandroid.ValidarTelefonoFBAcountKit;

/**
 * Runnable que inicializa las vistas de ValidarTelefonoFBAcountKit
 */
public final class ValidarTelefonoKitRunnable implements Runnable {
    private final ValidarTelefonoFBAcountKit kit;
    public ValidarTelefonoKitRunnable(ValidarTelefonoFBAcountKit kit) {
        this.kit = kit;
    }
    @Override
    public final void run() {
        kit.initViews();
    }
}
