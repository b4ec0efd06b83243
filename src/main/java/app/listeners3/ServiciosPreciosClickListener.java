/*
 * Sets the static ServiciosInteresesPrecios.section to "cereales", then starts that screen with an
 * intent that has no extras, so the section is passed only through the static field.
 */
package app.listeners3;

import android.content.Intent;
import android.view.View;

import com.QuariMex.pulpiandroid.ServiciosInteresSubenlacesAbanca;
import com.QuariMex.pulpiandroid.ServiciosInteresesPrecios;

/**
 * Opens the cereal prices screen
 * ({@code ServiciosInteresesPrecios}, cereales section).
 */
public final class ServiciosPreciosClickListener implements View.OnClickListener {

    public final ServiciosInteresSubenlacesAbanca activity;

    public ServiciosPreciosClickListener(ServiciosInteresSubenlacesAbanca activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // ServiciosCarnesClickListener writes "carnes" to this same field, so the most recent
        // click decides its value.
        ServiciosInteresesPrecios.section = "cereales";
        Intent intent = new Intent(this.activity, ServiciosInteresesPrecios.class);
        this.activity.startActivity(intent);
    }
}
