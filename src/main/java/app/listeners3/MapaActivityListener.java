/*
 * Map info-window adapter for MapaActivity; it only keeps a reference to the activity and adds no
 * behavior of its own.
 */
package app.listeners3;

import mapapi.MapaMapController;

import com.QuariMex.pulpiandroid.MapaActivity;

public final class MapaActivityListener implements MapaMapController.InfoWindowAdapter {

    public final MapaActivity activity;

    public MapaActivityListener(MapaActivity activity) {
        this.activity = activity;
    }
}
