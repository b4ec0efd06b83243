package mapapi;

import maps.MarkerClickStub;

/**
 * Carries a marker click listener to the renderer, which reports clicks through MarkerClickStub.
 */
public final class OnMapClickListener extends MarkerClickStub {
    public final MapaMapController.MarkerListener listener;

    public OnMapClickListener(MapaMapController.MarkerListener listener) {
        this.listener = listener;
    }
}
