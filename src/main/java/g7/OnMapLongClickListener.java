package g7;

import maps.InfoWindowAdapterStub;

import mapapi.MapaMapController;

/**
 * Carries an info-window adapter to the renderer, which asks for windows through
 * InfoWindowAdapterStub.
 */
public final class OnMapLongClickListener extends InfoWindowAdapterStub {
    public final MapaMapController.InfoWindowAdapter adapter;

    public OnMapLongClickListener(MapaMapController.InfoWindowAdapter adapter) {
        this.adapter = adapter;
    }
}
