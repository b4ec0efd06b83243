package app.listeners3;

import android.content.Intent;
import android.view.View;

import com.QuariMex.pulpiandroid.CambiarPwd;
import com.QuariMex.pulpiandroid.Perfil;

/**
 * ClickListener del botón de cambio de contraseña.
 * Redirecciona a CambiarPwd
 */
public final class PerfilCambiarPwdClickListener implements View.OnClickListener {

    // Activity actual
    private final Perfil perfil;

    public PerfilCambiarPwdClickListener(Perfil perfil) {
        this.perfil = perfil;
    }
    @Override
    public final void onClick(View view) {
        // Vamos a cambiar la contraseña
        perfil.tracker.logEvent("sett_prof_chpswd");
        Intent cambiarPwdIntent = new Intent();
        // The event is logged before CambiarPwd starts, so it is recorded even if the start fails.
        cambiarPwdIntent.setClass(perfil, CambiarPwd.class);
        perfil.startActivity(cambiarPwdIntent);
    }
}
