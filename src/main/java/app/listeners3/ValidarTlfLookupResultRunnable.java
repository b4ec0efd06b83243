/*
 * Decides what follows a phone-number lookup. When the current user id is 0, it opens the
 * found-user screen if an account came back, or else the registration screen, and then closes the
 * validation activity. With a nonzero id, it shows a notice and logs in with the phone number. It
 * closes the activity only if the login callback reports no error.
 */
package app.listeners3;

import android.widget.Toast;

import app.callbacks.AuthProvider;
import app.callbacks.Callback;
import app.model.UserData;
import app.locator.ServiceLocator;
import app.session.SessionManager;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.MostrarUsuarioEncontradoActivity;
import com.QuariMex.pulpiandroid.RegistrarNuevoUsuarioActivity;
import com.QuariMex.pulpiandroid.ValidarTlfFBAccountKitNuevo;

public final class ValidarTlfLookupResultRunnable implements Runnable {
    public final PhoneLookupCallback activity;
    public final UserData account;

    public ValidarTlfLookupResultRunnable(PhoneLookupCallback activity, UserData account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public final void run() {
        // The cast assumes the registered auth provider is a SessionManager; an id of 0 selects
        // the first two branches below.
        int status = ((SessionManager) ServiceLocator.getAuthProvider()).currentUser().id;
        if (status == 0 && account != null) {
            PhoneLookupCallback activity = this.activity;
            // The lookup returned an account, so its data and the phone number go to the screen
            // that shows the found user.
            MostrarUsuarioEncontradoActivity.start
                    (activity.validationActivity, account, activity.phoneNumber);
            activity.validationActivity.finish();
        } else if (status == 0) {
            PhoneLookupCallback activity = this.activity;
            // No account came back, so registration starts from the phone number alone, with null
            // as its third argument.
            RegistrarNuevoUsuarioActivity.start
                    (activity.validationActivity, activity.phoneNumber, null);
            activity.validationActivity.finish();
        } else {
            Toast.makeText(this.activity.validationActivity,
                    this.activity.validationActivity.getString(R.string.textoValidamosTelefono),
                    Toast.LENGTH_SHORT).show();
            AuthProvider authProvider = ServiceLocator.getAuthProvider();
            String tlf = this.activity.phoneNumber;
            // Runs when login completes: a non-null Exception means failure and null means
            // success.
            Callback<Exception> callback = new Callback() {
                @Override
                public final void onResult(Object object) {
                    Exception error = (Exception) object;
                    ValidarTlfFBAccountKitNuevo validarTlfFBAccountKitNuevo = activity.validationActivity;
                    if (error != null) {
                        // Toasts must be shown on the UI thread, so the message is posted there,
                        // and the activity stays open after a failure.
                        validarTlfFBAccountKitNuevo.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                Toast.makeText(validarTlfFBAccountKitNuevo, String.valueOf(error.getLocalizedMessage()),
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                        return;
                    }
                    boolean active = ValidarTlfFBAccountKitNuevo.recoverPasswordMode;
                    validarTlfFBAccountKitNuevo.getClass();
                    // On success the static loggedIn flag is cleared before the activity closes.
                    SessionManager.loggedIn = false;
                    ValidarTlfLookupResultRunnable.this.activity.validationActivity.finish();
                }
            };
            ((SessionManager) authProvider).login(tlf, callback);
        }
    }
}
