/*
 * Receives the verification result as UserData and posts a VerificarFirebaseRunnable holding it
 * and this callback to the VerificarTelefonoFirebase UI thread. A result of any other type throws
 * ClassCastException.
 */
package app.listeners3;

import com.QuariMex.pulpiandroid.VerificarTelefonoFirebase;
import app.callbacks.Callback;
import app.model.UserData;

public final class VerificarFirebaseCallback implements Callback {

    public final VerificarTelefonoFirebase activity;

    public VerificarFirebaseCallback(VerificarTelefonoFirebase verificarTelefonoFirebase) {
        this.activity = verificarTelefonoFirebase;
    }

    @Override
    public final void onResult(Object result) {
        final UserData userData = (UserData) result;

        this.activity.runOnUiThread(new VerificarFirebaseRunnable(this, userData));
    }
}
