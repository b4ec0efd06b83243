package mapapi;

import maps.InfoWindowClickStub;

/**
 * Carries an info-window click listener to the renderer, which reports clicks through
 * InfoWindowClickStub.
 */
public final class OnPoiClickListener extends InfoWindowClickStub {
    public final MapaMapController.InfoWindowListener listener;

    public OnPoiClickListener(MapaMapController.InfoWindowListener listener) {
        this.listener = listener;
    }
}
