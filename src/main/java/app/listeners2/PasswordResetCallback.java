/*
 * Final step of phone-based password recovery. It receives the outcome of waiting for credentials,
 * where a null exception means success. On success it closes the progress dialog, opens the
 * password change screen and finishes the phone validation activity. On failure it closes the
 * dialog and shows a fixed recovery error.
 */
package app.listeners2;

import android.app.AlertDialog;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.CambiarPwd;

import java.util.Objects;

import app.callbacks.Callback;

public final class PasswordResetCallback implements Callback {
    public final PhoneRecoveryCallback callback;

    public PasswordResetCallback(PhoneRecoveryCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(Object obj) {
        if (((Exception) obj) == null) {
            ApplicationService.dismissDialog(this.callback.activity.progressDialog);
            // Calling finish() after the launch removes the phone screen, so pressing back does
            // not return to it.
            CambiarPwd.launch(this.callback.activity, null, null, true, true);
            this.callback.activity.finish();
            return;
        }
        ApplicationService.dismissDialog(callback.activity.progressDialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(callback.activity));
        builder.setTitle(R.string.tituloError);
        builder.setMessage(R.string.ErrorRecuperarPasswordTelefono);
        builder.setNeutralButton(R.string.botonCerrar, null);
        builder.show();
    }
}
