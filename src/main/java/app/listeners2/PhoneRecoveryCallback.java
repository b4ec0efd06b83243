/*
 * Handles the result of starting a session in recovery mode, where a null exception means success.
 * On success it waits for credentials and wraps itself in a PasswordResetCallback, which reaches
 * the activity and its progress dialog through this object. On failure it closes the dialog and
 * shows the exception's message.
 */
package app.listeners2;

import android.app.AlertDialog;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pontevedra.ValidarTelefonoNuevo;

import java.util.Objects;

import app.callbacks.Callback;
import app.locator.ServiceLocator;
import app.session.SessionInitializer;

public final class PhoneRecoveryCallback implements Callback {
    public final ValidarTelefonoNuevo activity;

    public PhoneRecoveryCallback(ValidarTelefonoNuevo validarTelefonoNuevo) {
        this.activity = validarTelefonoNuevo;
    }

    @Override
    public final void onResult(Object obj) {
        Exception exc = (Exception) obj;
        // The progress dialog stays open on success; PasswordResetCallback dismisses it later.
        if (exc == null) {
            ((SessionInitializer) ServiceLocator.getApiService()).waitForCredentials(new PasswordResetCallback(this));
            return;
        }
        ApplicationService.dismissDialog(activity.progressDialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(activity));
        builder.setTitle(R.string.tituloError);
        builder.setMessage(ApplicationService.getErrorMessage(exc));
        builder.setNeutralButton(R.string.botonCerrar, null);
        builder.show();
    }
}
