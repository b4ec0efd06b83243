package maps;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzaa;
import com.google.android.gms.internal.maps.zzad;
import com.google.android.gms.maps.model.CameraPosition;

import mapapi.CancelableCallback;
import mapapi.OnCameraMoveListener;
import mapapi.OnGroundOverlayClickListener;
import mapapi.OnMapClickListener;
import mapapi.OnMapLongClickListener;
import mapapi.OnMarkerDragListener;
import mapapi.OnPoiClickListener;
import model.MarkerOptions;
import model.TileOverlayOptions;
import wrapper.CameraUpdate;

/**
 * Remote map object. Every call crosses the binder and can fail with RemoteException, which
 * callers must handle or wrap.
 */
public interface IGoogleMapDelegate extends IInterface {
    void setMapType(int i) throws RemoteException;

    /**
     * The returned settings delegate can only send true when setting gestures, never false.
     */
    IUiSettingsDelegate getUiSettings() throws RemoteException;

    zzaa addMarker(MarkerOptions markerOptions) throws RemoteException;

    void moveCamera(CameraUpdate cameraUpdate) throws RemoteException;

    void stopAnimation() throws RemoteException;

    void setOnMapLongClickListener(OnMapLongClickListener onMapLongClickListener) throws RemoteException;

    /**
     * This removes every object from the map. MapClickStub calls it before adding the single
     * tapped marker.
     */
    void clear() throws RemoteException;

    void setOnPoiClickListener(OnPoiClickListener onPoiClickListener) throws RemoteException;

    void setOnMarkerDragListener(OnMarkerDragListener onMarkerDragListener) throws RemoteException;

    void setOnCameraMoveListener(OnCameraMoveListener onCameraMoveListener) throws RemoteException;

    void setOnMapClickListener(OnMapClickListener onMapClickListener) throws RemoteException;

    /**
     * Unlike animateCamera, this variant also takes a CancelableCallback.
     */
    void animateCameraWithDuration(CameraUpdate cameraUpdate, CancelableCallback cancelableCallback) throws RemoteException;

    /**
     * MapClickStub reads the current zoom from here so it can keep that zoom while recentering.
     */
    CameraPosition getCameraPosition() throws RemoteException;

    void animateCamera(CameraUpdate cameraUpdate) throws RemoteException;


    zzad getMarkerFactory(TileOverlayOptions tileOverlayOptions) throws RemoteException;

    void setOnGroundOverlayClickListener(OnGroundOverlayClickListener onGroundOverlayClickListener) throws RemoteException;
}
