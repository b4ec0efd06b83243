package app.listeners3;

import app.map.MapaMapController;

import com.QuariMex.pulpiandroid.MapaActivity;

public final class MapaActivityListener implements MapaMapController.Listener {

    public final MapaActivity activity;

    public MapaActivityListener(MapaActivity activity) {
        this.activity = activity;
    }
}
