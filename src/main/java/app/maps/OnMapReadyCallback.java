package app.maps;

import mapapi.MapaMapController;

/**
 * Told once a map fragment's map is ready to use.
 */
public interface OnMapReadyCallback {
    void onMapReady(MapaMapController map);
}
