/*
 * Handles the result of verifying the phone number. On success it waits for credentials and hands
 * off to PasswordRecoveryCallback, which reads this object's activity. On error it closes the
 * progress dialog and shows the message that ApplicationService derives from the exception.
 */
package app.listeners3;

import android.app.AlertDialog;

import app.callbacks.Callback;
import app.session.SessionInitializer;
import app.locator.ServiceLocator;
import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.ValidarTlfFBAccountKitNuevo;

import java.util.Objects;

public final class PhoneVerificationCallback implements Callback {

    public final ValidarTlfFBAccountKitNuevo activity;

    public PhoneVerificationCallback(ValidarTlfFBAccountKitNuevo activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object exception) {
        Exception e = (Exception) exception;
        if (e == null) {
            SessionInitializer sessionService = (SessionInitializer) ServiceLocator.getCredentialsService();
            // The progress dialog stays open here, and PasswordRecoveryCallback dismisses it in
            // both of its outcomes.
            sessionService.waitForCredentials(new PasswordRecoveryCallback(this));
        } else {
            ApplicationService.dismissDialog(this.activity.progressDialog);
            AlertDialog.Builder dialog = new AlertDialog.Builder(Objects.requireNonNull(activity));
            dialog.setTitle(R.string.tituloError);
            dialog.setMessage(ApplicationService.errorMessage(e));
            dialog.setNeutralButton(R.string.botonCerrar, null);
            if (!this.activity.isFinishing()) {
                dialog.show();
            }
        }
    }

}
