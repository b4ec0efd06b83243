package maps;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import wrapper.CameraUpdate;

/**
 * Binder interface that builds camera updates remotely. Every call can fail with RemoteException.
 */
public interface ICameraUpdateFactoryDelegate extends IInterface {
    CameraUpdate newCameraZoomIn() throws RemoteException;

    CameraUpdate newLatLngBounds(LatLngBounds latLngBounds) throws RemoteException;

    CameraUpdate newCameraPosition(CameraPosition cameraPosition) throws RemoteException;

    /**
     * The zoom level f travels with the target position in one call.
     */
    CameraUpdate newLatLngZoom(LatLng latLng, float f) throws RemoteException;

    CameraUpdate newCameraZoomOut() throws RemoteException;
}
