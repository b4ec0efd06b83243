/*
 * Handles the result of a password-recovery step started from the phone-validation choice screen.
 * A null result counts as success: the current user's phone value is passed to fetchUserDirect,
 * and a PhoneCodeCallback takes over from there. Any other result closes the progress dialog and
 * shows an error alert.
 */
package com.QuariMex.pulpiandroid;

import android.app.AlertDialog;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import app.callbacks.Callback;
import app.listeners3.PhoneCodeCallback;
import app.session.SessionManager;
import app.locator.ServiceLocator;

import java.util.Objects;

public final class RecoverPasswordPhoneCallback implements Callback {

    public final ElegirComoValidarTelefonoListener outer;

    public RecoverPasswordPhoneCallback(ElegirComoValidarTelefonoListener outer) {

        this.outer = outer;
    }

    @Override
    public final void onResult(Object exceptionObj) {

        // The result is either an Exception or null, and null means the step succeeded.
        Exception ex = (Exception) exceptionObj;

        // The progress dialog belongs to the ElegirComoValidarTelefono activity reached through
        // the listener, and it is closed before either branch runs.
        ApplicationService.dismissDialog(outer.outer.progressDialog);

        if (ex == null) {

            ElegirComoValidarTelefono activity = outer.outer;

            String countryCode = ((SessionManager) ServiceLocator.authProvider()).currentUser().phone;

            ((SessionManager) ServiceLocator.authProvider()).fetchUserDirect(countryCode, new PhoneCodeCallback(activity,countryCode));

        } else {

            ApplicationService.dismissDialog(outer.outer.progressDialog);

            AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(outer.outer));

            builder.setTitle(R.string.tituloError);
            builder.setMessage(R.string.ErrorRecuperarPasswordTelefono);
            builder.setNeutralButton(R.string.botonCerrar, null);

            // The alert is skipped while the activity is finishing, because its window may already
            // be gone.
            if (!outer.outer.isFinishing()) {
                builder.show();
            }
        }
    }
}
