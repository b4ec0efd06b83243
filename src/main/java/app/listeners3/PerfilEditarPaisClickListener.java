/*
 * Starts EditarPaisActivity from the profile screen, logging the "sett_prof_chcount" event through
 * the profile's tracker just before the activity is started. The clicked view is not used.
 */
package app.listeners3;

import android.content.Intent;
import android.view.View;

import com.QuariMex.pulpiandroid.EditarPaisActivity;
import com.QuariMex.pulpiandroid.Perfil;

/**
 * ClickListener para el botón de cambio de país.
 *
 */
public final class PerfilEditarPaisClickListener implements View.OnClickListener {

    // Activity actual
    private final Perfil perfil;

    public PerfilEditarPaisClickListener(Perfil perfil) {
        this.perfil = perfil;
    }
    @Override
    public final void onClick(View view) {
        Intent editarPaisIntent = new Intent(perfil, EditarPaisActivity.class);
        perfil.tracker.logEvent("sett_prof_chcount");
        perfil.startActivity(editarPaisIntent);
    }
}
