package ui;

import android.content.Intent;
import android.view.View;

import com.QuariMex.pulpiandroid.ServiciosInteresSubenlacesAbanca;
import com.QuariMex.pulpiandroid.ServiciosInteresesPrecios;

/**
 * Opens the perishables prices screen ({@code ServiciosInteresesPrecios}, perecederos section).
 */
public final class ServiciosPerecederosClickListener implements View.OnClickListener {

    public final ServiciosInteresSubenlacesAbanca activity;

    public ServiciosPerecederosClickListener(ServiciosInteresSubenlacesAbanca activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ServiciosInteresesPrecios.section = "perecederos";
        Intent intent = new Intent(this.activity, ServiciosInteresesPrecios.class);
        this.activity.startActivity(intent);
    }
}
