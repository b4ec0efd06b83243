/*
 * Click handler that opens email validation from the phone validation screen, passing on whether
 * that screen is in recovery mode.
 */
package app.listeners2;

import android.view.View;

import com.QuariMex.pontevedra.ValidarTelefonoNuevo;
import com.QuariMex.pulpiandroid.ValidarEmail;

public final class EmailValidationClickListener implements View.OnClickListener {
    public final ValidarTelefonoNuevo activity;

    public EmailValidationClickListener(ValidarTelefonoNuevo validarTelefonoNuevo) {
        this.activity = validarTelefonoNuevo;
    }

    @Override
    public final void onClick(View view) {
        ValidarTelefonoNuevo validarTelefonoNuevo = this.activity;
        validarTelefonoNuevo.getClass();
        // The recovery flag is read at click time, so any change to isRecovering after
        // construction is seen.
        ValidarEmail.start(validarTelefonoNuevo, this.activity.isRecovering);
    }
}
