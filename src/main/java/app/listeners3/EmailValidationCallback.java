/*
 * Handles the result of an email validation request, where null means success and anything else is
 * the Exception that made it fail. On success it closes the progress dialog and posts
 * EmailValidatedRunnable when the current user has an email. On failure it re-enables sending and
 * shows an error dialog.
 */
package app.listeners3;

import androidx.appcompat.app.AlertDialog;

import app.session.SessionManager;
import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.ValidarEmail;
import app.callbacks.Callback;
import app.model.UserData;
import app.locator.ServiceLocator;

import java.util.Objects;

public final class EmailValidationCallback implements Callback{
    public final ValidarEmail email;

    public EmailValidationCallback(ValidarEmail validarEmailActivity) {
        this.email = validarEmailActivity;
    }

    @Override
    public void onResult(Object result) {

        // The result must be null or an Exception; any other type throws ClassCastException here.
        Exception exception =  (Exception)result;

        if (exception == null) {

            ApplicationService.dismissDialog(this.email.progressDialog);

            SessionManager session = (SessionManager) ServiceLocator.locate();

            UserData userData = session.currentUser();

            // With no user, or a user with no or an empty email, nothing happens beyond closing
            // the progress dialog.
            if (userData != null && userData.email != null && !userData.email.isEmpty()) {
                this.email.runOnUiThread(new EmailValidatedRunnable(this, userData));
            }
        }
        else {

            // The send button is re-enabled so the user can try again.
            this.email.enableSendButton();

            ApplicationService.dismissDialog(this.email.progressDialog);

            AlertDialog.Builder messageBuilder = new AlertDialog.Builder(Objects.requireNonNull(this.email), R.style.AppThemeDialogs);

            // Errors are told apart only by the exception's toString text. This marker shows the
            // avisoMailNoRegistrado message alone, with no title.
            if (exception.toString().contains("Código de error: 13")) {
                messageBuilder.setMessage(R.string.avisoMailNoRegistrado);

            } else {
                messageBuilder.setTitle(R.string.tituloError);
                messageBuilder.setMessage(R.string.errorComunicacionServidor);
            }
            messageBuilder.setNeutralButton(R.string.botonCerrar, null);
            messageBuilder.show();

        }
    }
}
