/*
 * Casts the result to UserData and runs a RegistroDialogRunnable, built from this callback and
 * that user, on the registration-method activity's UI thread. runOnUiThread runs it at once when
 * already on that thread and queues it otherwise.
 */
package app.listeners3;

import com.QuariMex.pulpiandroid.SeleccionMetodoRegistro;

import app.callbacks.Callback;
import app.model.UserData;

public final class RegistroResultCallback implements Callback {
    public final SeleccionMetodoRegistro activity;
    public final String value;

    public RegistroResultCallback(SeleccionMetodoRegistro activity, String value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public final void onResult(Object obj) {
        UserData usuario = (UserData) obj;
        activity.runOnUiThread(new RegistroDialogRunnable(this, usuario));
    }
}
