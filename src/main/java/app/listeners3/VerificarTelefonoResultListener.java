/*
 * Receives the phone verification result cast as an Exception and posts TelefonoValidadoRunnable
 * to the UI thread to show the outcome; that runnable treats a null result as success.
 */
package app.listeners3;

import app.callbacks.Callback;

import com.QuariMex.pulpiandroid.VerificarTelefonoFirebase;

public final class VerificarTelefonoResultListener implements Callback {

    public final VerificarTelefonoFirebase firebase;

    public VerificarTelefonoResultListener(VerificarTelefonoFirebase firebase) {
        this.firebase = firebase;
    }

    @Override
    public final void onResult(Object data) {
        Exception error = (Exception) data;
        this.firebase.runOnUiThread(new TelefonoValidadoRunnable(this, error));
    }
}
