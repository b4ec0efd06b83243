/*
 * Finishes phone-based password recovery once credentials are ready, using the activity held by
 * the PhoneVerificationCallback that created it. A null error dismisses the progress dialog, opens
 * the password change screen and ends the verification screen. Any error dismisses the progress
 * dialog and shows a fixed recovery error.
 */
package app.listeners3;

import android.app.AlertDialog;

import app.callbacks.Callback;
import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.CambiarPwd;

import java.util.Objects;

public final class PasswordRecoveryCallback implements Callback {
    public final PhoneVerificationCallback owner;

    public PasswordRecoveryCallback(PhoneVerificationCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object error) {
        Exception e = (Exception) error;
        if (e == null) {
            ApplicationService.dismissDialog(owner.activity.progressDialog);
            CambiarPwd.launch(owner.activity, null, null, true, true);
            owner.activity.finish();
        } else {
            ApplicationService.dismissDialog(owner.activity.progressDialog);
            AlertDialog.Builder dialog = new AlertDialog.Builder(Objects.requireNonNull(owner.activity));
            dialog.setTitle(R.string.tituloError);
            dialog.setMessage(R.string.ErrorRecuperarPasswordTelefono);
            dialog.setNeutralButton(R.string.botonCerrar, null);
            // Showing is skipped when the activity is finishing, since a dialog needs a live
            // window.
            if (!owner.activity.isFinishing()) {
                dialog.show();
            }
        }
    }
}
