/*
 * Receives the camera-change callback over Binder and, on transaction code 1, animates the map so
 * it fits the bounds supplied by the activity's listener, then unregisters the camera move
 * listener on the same controller. The incoming CameraPosition is read from the parcel, but the
 * animation target comes from the bounds source instead. Any other code returns false, leaving the
 * transaction unhandled.
 */
package maps;

import android.os.Parcel;
import android.os.RemoteException;

import com.QuariMex.pulpiandroid.MapaActivityCameraListener;
import com.google.android.gms.internal.maps.zzb;
import com.google.android.gms.internal.maps.zzc;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

import mapapi.MapaMapController;
import g7.OnCameraMoveListener;

import app.camera.MapaCameraFactory;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.maps.model.RuntimeRemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class CameraChangeListenerStub extends zzb {

    public CameraChangeListenerStub() {
        super("com.google.android.gms.maps.internal.IOnCameraChangeListener");
    }

    @Override
    public final boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            CameraPosition cameraPosition = (CameraPosition) zzc.zza(data, CameraPosition.CREATOR);
            zzc.zzd(data);
            // The cast requires every concrete subclass to be an OnCameraMoveListener whose
            // listener is a MapaActivityCameraListener; otherwise a ClassCastException is thrown
            // inside the transaction.
            MapaActivityCameraListener cameraListener = (MapaActivityCameraListener) ((OnCameraMoveListener) this).listener;
            MapaMapController controller = cameraListener.outer.controller;
            LatLngBounds bounds = cameraListener.boundsSource.getBounds();
            IObjectWrapper cameraUpdate;
            try {
                ICameraUpdateFactoryDelegate factory = MapaCameraFactory.delegate;
                // If the static factory delegate was never set, checkNotNull throws
                // NullPointerException with this message, and neither the animation nor the
                // unregistering happens.
                Preconditions.checkNotNull(factory, "CameraUpdateFactory is not initialized");
                cameraUpdate = factory.newLatLngBounds(bounds);
                Preconditions.checkNotNull(cameraUpdate);
            } catch (RemoteException e) {
                // Remote failures are rethrown unchecked as RuntimeRemoteException, so a failed
                // animation also skips clearing the listener.
                throw new RuntimeRemoteException(e);
            }
            try {
                controller.delegate.animateCamera(cameraUpdate);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
            // the bounds are fitted only once, so the listener is removed afterwards
            MapaMapController currentController = cameraListener.outer.controller;
            try {
                currentController.delegate.setOnCameraMoveListener(null);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
            // Marks the reply as successful, so the remote caller sees a normal return.
            reply.writeNoException();
            return true;
        }
        return false;
    }
}
