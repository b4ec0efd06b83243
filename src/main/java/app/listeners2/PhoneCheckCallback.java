/*
 * Handles the result of starting a session for phone validation outside recovery, where a null
 * exception means success. On success it waits for a token and hands the next step to
 * UserLookupCallback, leaving the progress dialog open for that callback to close. On failure it
 * closes the dialog and shows the exception's message.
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

public final class PhoneCheckCallback implements Callback {
    public final ValidarTelefonoNuevo activity;

    public PhoneCheckCallback(ValidarTelefonoNuevo validarTelefonoNuevo) {
        this.activity = validarTelefonoNuevo;
    }

    @Override
    public final void onResult(Object obj) {
        Exception exc = (Exception) obj;
        if (exc == null) {
            ((SessionInitializer) ServiceLocator.getApiService()).waitForToken(new UserLookupCallback(this));
            return;
        }
        // Unlike the recovery password error, the message shown here comes from the exception
        // itself.
        ApplicationService.dismissDialog(activity.progressDialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(this.activity));
        builder.setTitle(R.string.tituloError);
        builder.setMessage(ApplicationService.getErrorMessage(exc));
        builder.setNeutralButton(R.string.botonCerrar, null);
        builder.show();
    }
}
