package app.camera;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import maps.ICameraUpdateFactoryDelegate;

/**
 * Builds camera updates for MapaMapController through the renderer's factory, which is set in
 * delegate when the maps are initialized. A RemoteException is rethrown unchecked as
 * RuntimeRemoteException.
 */
public final class MapaCameraFactory {
    public static ICameraUpdateFactoryDelegate delegate;

    private static ICameraUpdateFactoryDelegate factory() {
        return Preconditions.checkNotNull(delegate, "CameraUpdateFactory is not initialized");
    }

    public static IObjectWrapper newCameraPosition(CameraPosition cameraPosition) {
        try {
            return factory().newCameraPosition(cameraPosition);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public static IObjectWrapper newLatLngZoom(LatLng latLng, float zoom) {
        try {
            return factory().newLatLngZoom(latLng, zoom);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public static IObjectWrapper newLatLngBounds(LatLngBounds bounds) {
        try {
            return factory().newLatLngBounds(bounds);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public static IObjectWrapper zoomIn() {
        try {
            return factory().newCameraZoomIn();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public static IObjectWrapper zoomOut() {
        try {
            return factory().newCameraZoomOut();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
