package app.listeners3;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.CambiarPwd;
import com.QuariMex.pulpiandroid.LoginActivity;
import com.QuariMex.pulpiandroid.ValidarEmail;

/**
 * Acts after checking an e-mail address: if the result is not empty, opens
 * {@code CambiarPwd} to set the password and finishes; otherwise it
 * re-enables the 'Send' button and shows the "taken" dialog.
 */
public final class CambiarPwdRunnable implements Runnable {

    public final PasswordResetCallback parent;
    public final String email;
    public CambiarPwdRunnable(PasswordResetCallback parent, String email) {
        this.parent = parent;
        this.email = email;
    }

    @Override
    public void run() {

        /* Hides the wait dialog */
        ApplicationService.dismissDialog(this.parent.validator.progressDialog);

        // An empty result means the address is taken. In that case the button is re-enabled and
        // the error is shown instead.
        if(!this.email.equals("")){
            /* The e-mail is free to use */
            if(LoginActivity.restorePending){
                // A pending restore forces the last flag to true; otherwise the flag follows
                // whether contact info was missing.
                CambiarPwd.start(this.parent.validator.self, this.parent.address, this.email, false, true);
            }else{
                CambiarPwd.start(this.parent.validator.self, this.parent.address, this.email, false, this.parent.contactInfoMissing);
            }
            // The validation screen finishes only on success, so a taken address leaves it open
            // for another try.
            this.parent.validator.finish();
        } else {
            this.parent.validator.enableSendButton();
            ValidarEmail validator = this.parent.validator;
            ApplicationService.showErrorDialog(validator.self,
                    validator.getString(R.string.textoErrorMailOcupado));
        }
    }
}
