package g7;

import maps.CameraChangeListenerStub;

import mapapi.MapaMapController;

/**
 * Carries a camera change listener to the renderer, which reports changes through
 * CameraChangeListenerStub.
 */
public final class OnCameraMoveListener extends CameraChangeListenerStub {
    public final MapaMapController.OnCameraChangeListener listener;

    public OnCameraMoveListener(MapaMapController.OnCameraChangeListener listener) {
        this.listener = listener;
    }
}
