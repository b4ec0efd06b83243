/*
 * Runs on the UI thread after PhoneSmsCallback stores the verification code and phone number, and
 * substitutes them into the SMS notice resource. The first # gets the code and the first $ gets
 * the number; the dollar sign is escaped because replaceFirst takes a regular expression.
 */
package app.listeners2;

import com.QuariMex.ieduca.R;
import com.QuariMex.pontevedra.ValidarTelefonoNuevo;

public final class SmsMessageRunnable implements Runnable {
    public final PhoneSmsCallback callback;

    public SmsMessageRunnable(PhoneSmsCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The SMS notice text is built but not used.
        callback.activity.self.getResources().getString(R.string.avisoSMS).replaceFirst("#", callback.activity.verificationCode).replaceFirst("\\$", callback.activity.phoneNumber);
        ValidarTelefonoNuevo validarTelefonoNuevo = callback.activity;
        validarTelefonoNuevo.getClass();
    }
}
