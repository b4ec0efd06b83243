/*
 * Click handler that starts the login screen from the phone validation screen; it does not finish
 * the calling screen itself.
 */
package app.listeners2;

import android.view.View;

import com.QuariMex.pontevedra.ValidarTelefonoNuevo;
import com.QuariMex.pulpiandroid.LoginActivity;

public final class LoginButtonListener implements View.OnClickListener {
    public final ValidarTelefonoNuevo activity;

    public LoginButtonListener(ValidarTelefonoNuevo validarTelefonoNuevo) {
        this.activity = validarTelefonoNuevo;
    }

    @Override
    public final void onClick(View view) {
        LoginActivity.startLoginActivity(this.activity);
    }
}
