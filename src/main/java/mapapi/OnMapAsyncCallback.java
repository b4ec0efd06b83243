package mapapi;

import app.maps.OnMapReadyCallback;
import maps.MapReadyCallbackStub;

/**
 * Carries a map-ready callback to the renderer, which answers through MapReadyCallbackStub.
 */
public final class OnMapAsyncCallback extends MapReadyCallbackStub {
    public final OnMapReadyCallback listener;

    public OnMapAsyncCallback(OnMapReadyCallback listener) {
        this.listener = listener;
    }
}
