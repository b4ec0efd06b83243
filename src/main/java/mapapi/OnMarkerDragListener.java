package mapapi;

import maps.MapClickStub;

/**
 * Carries the incident map's tap handler to the renderer, which reports taps through
 * MapClickStub.
 */
public final class OnMarkerDragListener extends MapClickStub {
    public final MapaMapController.OnMapClickListener listener;

    public OnMarkerDragListener(MapaMapController.OnMapClickListener listener) {
        this.listener = listener;
    }
}
