package mapapi;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.internal.maps.zzaj;

import app.camera.MapaCameraFactory;
import app.mapmarkers.LatLng2;
import app.markers.MarkerImpl;
import app.model.GeoPoint;
import maps.IGoogleMapDelegate;

/**
 * The map shown by a map fragment, handed over by MapReadyCallbackStub. Every call goes to the
 * renderer's IGoogleMapDelegate; a RemoteException from it is rethrown unchecked as
 * RuntimeRemoteException.
 */
public final class MapaMapController {
    public final IGoogleMapDelegate delegate;
    /**
     * The user's last known position, set by the screen that shows the map; distances to the
     * results on the map are measured from it.
     */
    public GeoPoint userLocation;

    public MapaMapController(IGoogleMapDelegate delegate) {
        this.delegate = delegate;
    }

    public void moveCamera(IObjectWrapper cameraUpdate) {
        try {
            delegate.moveCamera(cameraUpdate);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void animateCamera(IObjectWrapper cameraUpdate) {
        try {
            delegate.animateCamera(cameraUpdate);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Animates the camera over the renderer's fixed duration, with no callback.
     */
    public void resetCamera(IObjectWrapper cameraUpdate) {
        try {
            delegate.animateCameraWithDuration(cameraUpdate, null);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setZoomIn(IObjectWrapper cameraUpdate) {
        moveCamera(cameraUpdate);
    }

    public void setZoomOut(IObjectWrapper cameraUpdate) {
        resetCamera(cameraUpdate);
    }

    /**
     * Moves the camera so that every point included in the builder is in view.
     */
    public void fitBounds(LatLngBounds.Builder builder) {
        animateCamera(MapaCameraFactory.newLatLngBounds(builder.build()));
    }

    public CameraPosition getCameraState() {
        try {
            return delegate.getCameraPosition();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Places a marker built from the options; null if the renderer made none.
     */
    public MarkerImpl addMarker(LatLng2 options) {
        try {
            zzaj marker = delegate.addMarker(options);
            return marker != null ? new MarkerImpl(marker) : null;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public MarkerImpl moveTo(LatLng2 options) {
        return addMarker(options);
    }

    /**
     * Told of a tap on the map. A long-click stub calls onMapLongClick, which is the same tap.
     */
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        default void onMapLongClick(LatLng latLng) {
            onMapClick(latLng);
        }
    }

    /**
     * Marker clicks; MarkerClickStub reports every click as not consumed.
     */
    public interface MarkerListener {
    }

    /**
     * Builds the info windows; InfoWindowAdapterStub does the work for the map screen's adapter.
     */
    public interface InfoWindowAdapter {
    }

    /**
     * Info-window clicks; InfoWindowClickStub does the work for the map screen's handler.
     */
    public interface InfoWindowListener {
    }

    /**
     * Camera changes; CameraChangeListenerStub does the work for the map screen's listener.
     */
    public interface OnCameraChangeListener {
    }
}
