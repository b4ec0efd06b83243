/*
 * On click, starts the email-validation screen from the phone-validation screen. It passes the
 * static recoverPasswordMode value as it stands when the click happens.
 */
package app.listeners3;

import android.view.View;

import com.QuariMex.pulpiandroid.ValidarEmail;
import com.QuariMex.pulpiandroid.ValidarTlfFBAccountKitNuevo;

public final class ValidarTlfClickListener implements View.OnClickListener {
    public final ValidarTlfFBAccountKitNuevo validarTlf;

    public ValidarTlfClickListener(ValidarTlfFBAccountKitNuevo validarTlf) {
        this.validarTlf = validarTlf;
    }

    @Override
    public final void onClick(View view) {
        ValidarEmail.start(validarTlf, ValidarTlfFBAccountKitNuevo.recoverPasswordMode);
    }
}
