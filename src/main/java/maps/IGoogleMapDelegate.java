/*
 * Binder interface to a map. It covers map type, UI settings, markers, clearing, camera moves and
 * animation, and registration of listeners for clicks, long clicks, drags, camera movement, POIs
 * and ground overlays. Camera methods take an IObjectWrapper update. Every method can throw
 * RemoteException; MapClickStub rethrows one from clear as a RuntimeRemoteException.
 */
package maps;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzaj;
import com.google.android.gms.internal.maps.zzao;
import com.google.android.gms.maps.model.CameraPosition;

import g7.CancelableCallback;
import g7.OnCameraMoveListener;
import mapapi.OnGroundOverlayClickListener;
import mapapi.OnMapClickListener;
import g7.OnMapLongClickListener;
import mapapi.OnMarkerDragListener;
import mapapi.OnPoiClickListener;
import app.mapmarkers.LatLng2;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.dynamic.IObjectWrapper;

public interface IGoogleMapDelegate extends IInterface {
    void setMapType(int i) throws RemoteException;

    IUiSettingsDelegate getUiSettings() throws RemoteException;

    /**
     * Marker options arrive as an LatLng2, and the added marker comes back as a zzaj.
     */
    zzaj addMarker(LatLng2 markerOptions) throws RemoteException;

    void moveCamera(IObjectWrapper cameraUpdate) throws RemoteException;

    void stopAnimation() throws RemoteException;

    void setOnMapLongClickListener(OnMapLongClickListener onMapLongClickListener) throws RemoteException;

    void clear() throws RemoteException;

    void setOnPoiClickListener(OnPoiClickListener onPoiClickListener) throws RemoteException;

    void setOnMarkerDragListener(OnMarkerDragListener onMarkerDragListener) throws RemoteException;

    void setOnCameraMoveListener(OnCameraMoveListener onCameraMoveListener) throws RemoteException;

    void setOnMapClickListener(OnMapClickListener onMapClickListener) throws RemoteException;

    /**
     * Only the update and a CancelableCallback are passed; this signature carries no duration
     * argument.
     */
    void animateCameraWithDuration(IObjectWrapper cameraUpdate, CancelableCallback cancelableCallback) throws RemoteException;

    CameraPosition getCameraPosition() throws RemoteException;

    void animateCamera(IObjectWrapper cameraUpdate) throws RemoteException;


    /**
     * Takes PolygonOptions and returns a zzao.
     */
    zzao getMarkerFactory(PolygonOptions tileOverlayOptions) throws RemoteException;

    void setOnGroundOverlayClickListener(OnGroundOverlayClickListener onGroundOverlayClickListener) throws RemoteException;
}
