/*
 * Forwards the phone-validation options result to the UI thread, where PhoneOptionsRunnable
 * consumes it.
 */
package app.listeners3;

import app.callbacks.Callback;

import com.QuariMex.pulpiandroid.ElegirComoValidarTelefono;

import java.util.ArrayList;

public final class ElegirTelefonoResultListener implements Callback {

    public final ElegirComoValidarTelefono telefono;
    // The same screen, under the name PhoneOptionsRunnable reads.
    public final ElegirComoValidarTelefono activity;

    public ElegirTelefonoResultListener(ElegirComoValidarTelefono telefono) {
        this.telefono = telefono;
        this.activity = telefono;
    }

    @Override
    public final void onResult(Object data) {
        ArrayList data2 = (ArrayList) data;
        // The result is cast to ArrayList, so any other type throws ClassCastException; a null
        // result passes through to the runnable.
        this.telefono.runOnUiThread(new PhoneOptionsRunnable(this, data2));
    }
}
