package mapapi;

import maps.MapLongClickStub;

/**
 * Carries a map tap listener to the renderer, which reports taps through MapLongClickStub.
 */
public final class OnGroundOverlayClickListener extends MapLongClickStub {
    public final MapaMapController.OnMapClickListener listener;

    public OnGroundOverlayClickListener(MapaMapController.OnMapClickListener listener) {
        this.listener = listener;
    }
}
