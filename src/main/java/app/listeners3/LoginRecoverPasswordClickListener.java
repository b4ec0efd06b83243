/*
 * Opens ValidarEmail from the login screen in password-recovery form; the clicked view is not
 * used.
 */
package app.listeners3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.QuariMex.pulpiandroid.LoginActivity;
import com.QuariMex.pulpiandroid.ValidarEmail;

/**
 * ClickListener del botón de recuperar contraseña. Abre la activity para validar el correo electrónico
 *
 */
public final class LoginRecoverPasswordClickListener implements View.OnClickListener {
    private final LoginActivity activity;
    public LoginRecoverPasswordClickListener(LoginActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, ValidarEmail.class);
        // Both extras go into one Bundle attached to the intent. Their keys, recuperandoPassword
        // and FROM, must match the keys the receiving activity looks up.
        Bundle bundle = new Bundle();
        bundle.putBoolean("recuperandoPassword", true);
        bundle.putString("FROM", "login");
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
