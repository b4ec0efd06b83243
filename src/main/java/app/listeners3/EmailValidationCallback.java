package app.listeners3;

import androidx.appcompat.app.AlertController;

import app.session.SessionManager;
import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.ValidarEmail;
import app.auth.Callback;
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

        // A null result means success. Any other value must be an Exception, or the cast throws.
        Exception exception =  (Exception)result;

        if (exception == null) {

            ApplicationService.dismissDialog(this.email.progressDialog);

            SessionManager session = (SessionManager) ServiceLocator.locate();

            UserData userData = session.currentUser();

            // Without a current user holding a non-empty mail, only the progress dialog closes.
            if (userData != null && userData.mail != null && !userData.mail.isEmpty()) {
                this.email.runOnUiThread(new EmailValidatedRunnable(this, userData));
            }
        }
        else {

            // Send is re-enabled first so the user can retry after the error dialog.
            this.email.enableSendButton();

            ApplicationService.dismissDialog(this.email.progressDialog);

            androidx.appcompat.app.d.a_2 messageBuilder = new androidx.appcompat.app.d.a_2(Objects.requireNonNull(this.email), R.style.AppThemeDialogs);

            // Matched on the exception text, so this depends on that exact wording, accent
            // included.
            if (exception.toString().contains("Código de error: 13")) {
                AlertController.b_2 params = messageBuilder.a;
                params.g = params.a.getText(R.string.avisoMailNoRegistrado);

            } else {
                AlertController.b_2 params = messageBuilder.a;
                params.e = params.a.getText(R.string.tituloError);
                params.g = params.a.getText(R.string.errorComunicacionServidor);
            }
            AlertController.b_2 params = messageBuilder.a;
            params.l = params.a.getText(R.string.botonCerrar);
            messageBuilder.a.m = null;
            messageBuilder.e();

        }
    }
}
