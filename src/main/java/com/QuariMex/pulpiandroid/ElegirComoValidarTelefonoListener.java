package com.QuariMex.pulpiandroid;

import contracts.ResultCallback;

/**
 * The result of sending the validation SMS in ElegirComoValidarTelefono.validatePhone, which
 * keeps the screen (outer) for the next step, RecoverPasswordPhoneCallback.
 */
public abstract class ElegirComoValidarTelefonoListener implements ResultCallback {
    public final ElegirComoValidarTelefono outer;

    public ElegirComoValidarTelefonoListener(ElegirComoValidarTelefono outer) {
        this.outer = outer;
    }
}
