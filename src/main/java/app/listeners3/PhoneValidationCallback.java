/*
 * Receives the phone number looked up for the validation screen and either prepares the SMS notice
 * or reports a server error. On success it stores the phone and an SMS code on the screen, then
 * posts SmsHintUpdater to the UI thread, which reads those fields back. On null it shows an error
 * dialog unless the screen is closing.
 */
package app.listeners3;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import app.callbacks.Callback;
import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.ValidarTelefono;
import app.session.SessionManager;
import app.locator.ServiceLocator;

import java.util.Objects;

public final class PhoneValidationCallback implements Callback {

    public final ValidarTelefono screen;

    public final TextView statusView;
    public final Button actionButton;

    public PhoneValidationCallback(ValidarTelefono validarTelefono, TextView textView, Button button) {
        this.screen = validarTelefono;
        this.statusView = textView;
        this.actionButton = button;
    }

    @Override
    public final void onResult(Object obj) {
        String str = (String) obj;
        // The progress dialog is closed first, on both paths.
        ApplicationService.dismissDialog(this.screen.progressDialog);
        if (str != null) {
            this.screen.phone = str;
            // While a password is being recovered, the code is the fixed tag [P;0]; otherwise it
            // is derived from the current user's id.
            if (screen.recuperandoPassword) {
                this.screen.smsCode = "[P;0]";
            } else {
                int i = ((SessionManager) ServiceLocator.getSessionManager()).getCurrentUser().id;
                this.screen.smsCode = androidx.activity.f_2.l("[", i, "]");
            }
            this.screen.runOnUiThread(new SmsHintUpdater(this));
        } else if (!this.screen.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(this.screen));
            builder.setTitle(R.string.tituloError);
            builder.setMessage(R.string.errorComunicacionServidor);
            builder.setNeutralButton(R.string.botonCerrar, null);
            builder.show();
        }
    }
}
