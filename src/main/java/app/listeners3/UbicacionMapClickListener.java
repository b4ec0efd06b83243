/*
 * Opens the current place in maps on click, by handing the UbicacionActivity to its static
 * openMaps method.
 */
package app.listeners3;

import android.view.View;

import com.QuariMex.pulpiandroid.UbicacionActivity;

public final class UbicacionMapClickListener implements View.OnClickListener {

    public final UbicacionActivity ubicacion;

    public UbicacionMapClickListener(UbicacionActivity ubicacion) {
        this.ubicacion = ubicacion;
    }

    @Override
    public final void onClick(View v) {
        UbicacionActivity.openMaps(this.ubicacion);
    }

}
