/*
 * Receives the user found for a phone number and posts a PhoneValidationRunnable to the
 * ElegirComoValidarTelefono UI thread. A null result is passed through unchanged, and the runnable
 * reads both fields of this callback.
 */
package app.listeners3;

import com.QuariMex.pulpiandroid.ElegirComoValidarTelefono;
import app.callbacks.Callback;
import app.model.UserData;

public final class PhoneCodeCallback implements Callback {

    public final ElegirComoValidarTelefono telefonoActivity;
    public final String phoneNumber;

    public PhoneCodeCallback(ElegirComoValidarTelefono telefono, String numero) {
        this.telefonoActivity = telefono;
        this.phoneNumber = numero;
    }

    @Override
    public final void onResult(Object result) {
        final UserData userData = (UserData) result;

        this.telefonoActivity.runOnUiThread(new PhoneValidationRunnable(this, userData));
    }
}
