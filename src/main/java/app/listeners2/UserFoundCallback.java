/*
 * Receives the looked-up user, or null, for the phone identifier. It moves handling onto the UI
 * thread through UserLookupRunnable and keeps the identifier for it.
 */
package app.listeners2;

import com.QuariMex.pontevedra.ValidarTelefonoNuevo;

import app.callbacks.Callback;
import app.model.UserData;

public final class UserFoundCallback implements Callback {
    public final ValidarTelefonoNuevo activity;
    public final String identifier;

    public UserFoundCallback(ValidarTelefonoNuevo validarTelefonoNuevo, String str) {
        this.activity = validarTelefonoNuevo;
        this.identifier = str;
    }

    @Override
    public final void onResult(Object obj) {
        this.activity.runOnUiThread(new UserLookupRunnable(this, (UserData) obj));
    }
}
