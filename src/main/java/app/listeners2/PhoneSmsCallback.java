/*
 * Receives the phone number for SMS verification as a String, or null when it could not be
 * obtained. With a number, it stores the number and a verification code on the activity, then runs
 * SmsMessageRunnable on the UI thread, which reads both fields. With null, it shows a
 * communication error. The progress dialog is dismissed first in both cases.
 */
package app.listeners2;

import android.app.AlertDialog;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pontevedra.ValidarTelefonoNuevo;

import java.util.Objects;

import app.callbacks.Callback;
import app.locator.ServiceLocator;
import app.session.SessionManager;

public final class PhoneSmsCallback implements Callback {
    public final ValidarTelefonoNuevo activity;

    public PhoneSmsCallback(ValidarTelefonoNuevo validarTelefonoNuevo) {
        this.activity = validarTelefonoNuevo;
    }

    @Override
    public final void onResult(Object obj) {
        String str = (String) obj;
        ApplicationService.dismissDialog(activity.progressDialog);
        if (str != null) {
            ValidarTelefonoNuevo validarTelefonoNuevo = this.activity;
            validarTelefonoNuevo.phoneNumber = str;
            if (validarTelefonoNuevo.isRecovering) {
                // Recovery uses a fixed code; otherwise the code is built from the current user's
                // id.
                activity.verificationCode = "[P;0]";
            } else {
                // Outside recovery, currentUser() must return a user here, or reading its id
                // throws a NullPointerException.
                activity.verificationCode = androidx.activity.f_2.l("[", ((SessionManager) ServiceLocator.getAuthProvider()).currentUser().id, "]");
            }
            // Both fields are set before the runnable is posted, so it sees the new values.
            this.activity.runOnUiThread(new SmsMessageRunnable(this));
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(activity));
        builder.setTitle(R.string.tituloError);
        builder.setMessage(R.string.errorComunicacionServidor);
        builder.setNeutralButton(R.string.botonCerrar, null);
        builder.show();
    }
}
