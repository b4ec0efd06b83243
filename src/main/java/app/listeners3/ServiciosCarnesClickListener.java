/*
 * Sets the static ServiciosInteresesPrecios.section to "carnes", then starts that screen with an
 * intent that has no extras, so the section is passed only through the static field.
 */
package app.listeners3;

import android.content.Intent;
import android.view.View;

import com.QuariMex.pulpiandroid.ServiciosInteresSubenlacesAbanca;
import com.QuariMex.pulpiandroid.ServiciosInteresesPrecios;

/**
 * Opens the meat prices screen ({@code ServiciosInteresesPrecios},
 * carnes section).
 */
public final class ServiciosCarnesClickListener implements View.OnClickListener {

    public final ServiciosInteresSubenlacesAbanca activity;

    public ServiciosCarnesClickListener(ServiciosInteresSubenlacesAbanca activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // ServiciosPreciosClickListener writes "cereales" to this same field, so the most recent
        // click decides its value.
        ServiciosInteresesPrecios.section = "carnes";
        Intent intent = new Intent(this.activity, ServiciosInteresesPrecios.class);
        this.activity.startActivity(intent);
    }
}
