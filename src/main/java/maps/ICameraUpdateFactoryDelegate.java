/*
 * Binder interface for building camera updates. Every method returns an IObjectWrapper, the same
 * type that IGoogleMapDelegate's camera methods accept. Any of them may throw RemoteException when
 * the remote call fails.
 */
package maps;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface ICameraUpdateFactoryDelegate extends IInterface {
    IObjectWrapper newCameraZoomIn() throws RemoteException;

    IObjectWrapper newLatLngBounds(LatLngBounds latLngBounds) throws RemoteException;

    IObjectWrapper newCameraPosition(CameraPosition cameraPosition) throws RemoteException;

    IObjectWrapper newLatLngZoom(LatLng latLng, float f) throws RemoteException;

    IObjectWrapper newCameraZoomOut() throws RemoteException;
}
