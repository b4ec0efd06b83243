/*
 * Continues normal phone validation once the token wait finishes, where a null exception means
 * success. On success it closes the progress dialog and looks up a user by the current user's
 * phone, passing that phone on to UserFoundCallback. On failure it shows the password-recovery
 * phone error.
 */
package app.listeners2;

import android.app.AlertDialog;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pontevedra.ValidarTelefonoNuevo;

import java.util.Objects;

import app.callbacks.Callback;
import app.locator.ServiceLocator;
import app.session.SessionManager;

public final class UserLookupCallback implements Callback {
    public final PhoneCheckCallback callback;

    public UserLookupCallback(PhoneCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(Object obj) {
        Exception exc = (Exception) obj;
        ApplicationService.dismissDialog(this.callback.activity.progressDialog);
        if (exc == null) {
            ValidarTelefonoNuevo validarTelefonoNuevo = this.callback.activity;
            validarTelefonoNuevo.getClass();
            // currentUser() must be non-null here, or reading phone throws a NullPointerException.
            String str = ((SessionManager) ServiceLocator.getAuthProvider()).currentUser().phone;
            ((SessionManager) ServiceLocator.getAuthProvider()).fetchUserDirect(str, new UserFoundCallback(validarTelefonoNuevo, str));
            return;
        }
        ApplicationService.dismissDialog(this.callback.activity.progressDialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(this.callback.activity));
        builder.setTitle(R.string.tituloError);
        builder.setMessage(R.string.ErrorRecuperarPasswordTelefono);
        builder.setNeutralButton(R.string.botonCerrar, null);
        // The dialog is skipped when the activity is already finishing, because showing a dialog
        // on a closing activity can fail with a window error.
        if (!this.callback.activity.isFinishing()) {
            builder.show();
        }
    }
}
