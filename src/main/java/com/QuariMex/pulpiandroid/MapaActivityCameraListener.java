package com.QuariMex.pulpiandroid;

import com.google.android.gms.maps.model.LatLngBounds;

import mapapi.MapaMapController;

/**
 * First camera change of the results map: CameraChangeListenerStub fits the map to the bounds of
 * the results (boundsSource) and then removes this listener.
 */
public final class MapaActivityCameraListener implements MapaMapController.OnCameraChangeListener {

    public final MapaActivity outer;
    public final BoundsSource boundsSource;

    /**
     * Gives the area to show when the camera first changes.
     */
    public interface BoundsSource {
        LatLngBounds getBounds();
    }

    public MapaActivityCameraListener(final MapaActivity outer) {
        this.outer = outer;
        this.boundsSource = new BoundsSource() {
            @Override
            public LatLngBounds getBounds() {
                return outer.getBounds();
            }
        };
    }
}
