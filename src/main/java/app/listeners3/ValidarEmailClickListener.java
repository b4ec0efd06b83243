package app.listeners3;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.ValidarEmail;

import app.api.CheckInternetTask;
import app.container.AppContainer;
import app.exceptions.ServiceException;
import app.locator.ServiceLocator;
import app.session.ProfileFetchTask;
import app.session.SessionManager;
import app.util.Validator;

/**
 * Sends the e-mail address to validate or to use as recovery e-mail:
 * disables the 'Send' button, shows the wait dialog, validates the address
 * and runs {@code CheckInternetTask} (or {@code ProfileFetchTask} when
 * recovering the password), continuing with
 * {@link PasswordResetCallback} / {@link EmailValidationCallback}.
 */
public final class ValidarEmailClickListener implements View.OnClickListener {

    public final Button button;
    public final EditText mInput;
    public final TextView mDisplay;
    public final ValidarEmail email;

    public ValidarEmailClickListener(ValidarEmail email, Button button, TextView display, EditText input) {
        this.email = email;
        this.button = button;
        this.mDisplay = display;
        this.mInput = input;
    }

    @Override
    public void onClick(View v) {
        // The button is disabled first to block repeat sends. Every failure path below re-enables
        // it through enableSendButton.
        this.button.setEnabled(false);
        /* Shows the wait dialog until the server answers */
        if (email.progressDialog == null) {
            // The wait dialog is created once and then reused across clicks.
            email.progressDialog = ApplicationService.createWaitDialog(email.self);
        }
        email.progressDialog.show();
        /* The address depends on whether the e-mail is shown or typed */
        String mail;

        if(this.mDisplay.getVisibility() == View.VISIBLE){
            mail = this.mDisplay.getText().toString();
        }else{
            mail = this.mInput.getText().toString();
        }
        if(!email.recuperandoPassword){
            /* Validates the address and checks it with the server */
            boolean contactInfoMissing = !((SessionManager) ServiceLocator.getAuthProvider()).checkContactInfo();
            try {
                ServiceLocator.getAuthProvider();
                // contactInfoMissing is read before the task starts and travels with the callback.
                // CambiarPwdRunnable later passes it to CambiarPwd.
                PasswordResetCallback callback = new PasswordResetCallback(email, mail, contactInfoMissing);
                ServiceLocator.getValidator();
                // A bad address throws here, before any network task starts, and lands in the
                // catch below.
                Validator.validateEmail(mail);
                AppContainer.getServerClient();
                new CheckInternetTask(callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{mail});
            } catch (Exception e) {
                // Any exception, not only a validation failure, undoes the button and dialog and
                // reports an incorrect address.
                email.enableSendButton();
                ApplicationService.dismissDialog(email.progressDialog);
                ApplicationService.showErrorDialog(email.self,email.getString(R.string.textoErrorMailIncorrecto));
            }
        }else{
            try {
                /* Recovering the password: the address is validated first;
                 * an invalid one throws. */
                ServiceLocator.getApiService();
                EmailValidationCallback callback = new EmailValidationCallback(email);
                ServiceLocator.getValidator();
                Validator.validateEmail(mail);
                // The profile fetch starts only after the address has passed validation.
                new ProfileFetchTask(callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{mail});
                if (email.progressDialog == null) {
                    email.progressDialog = ApplicationService.createWaitDialog(email.self);
                }
                email.progressDialog.show();
            } catch (ServiceException e) {
                // Only ServiceException is caught in this branch. It re-enables the button, closes
                // the dialog and reports an incorrect address.
                email.enableSendButton();
                ApplicationService.dismissDialog(email.progressDialog);
                ApplicationService.showErrorDialog(email.self,email.getString(R.string.textoErrorMailIncorrecto));
            }
        }
    }
}
