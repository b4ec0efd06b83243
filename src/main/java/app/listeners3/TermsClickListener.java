/*
 * Click handler that points Ayuda at the terms-of-service page and opens it.
 */
package app.listeners3;

import android.content.Intent;
import android.view.View;

import com.QuariMex.pulpiandroid.Ayuda;
import com.QuariMex.pulpiandroid.ValidarTelefono;

/**
 * Listener que abre las condiciones de servicio en la pantalla de Ayuda
 */
public final class TermsClickListener implements View.OnClickListener {

    public final ValidarTelefono activity;

    public TermsClickListener(ValidarTelefono activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // The address travels through the static Ayuda.helpUrl rather than an intent extra, so it
        // is set before startActivity.
        Ayuda.helpUrl = "https://app.example/condiciones-de-servicio/";
        Intent intent = new Intent(this.activity, Ayuda.class);
        this.activity.startActivity(intent);
    }
}
