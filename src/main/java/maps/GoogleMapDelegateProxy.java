/*
 * Client-side Binder proxy for the remote map delegate. Each method obtains a parcel already
 * carrying the interface token from zza(), writes its arguments in a fixed order, and sends the
 * parcel under an integer transaction code that selects the remote operation. Methods that return
 * a value go through zzJ, read the result from the reply parcel and then recycle it. Void methods
 * hand the parcel to zzc. The listener setters all share one shape and differ only in the code, so
 * each code must match the remote interface's numbering exactly.
 */
package maps;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zza;
import com.google.android.gms.internal.maps.zzaj;
import com.google.android.gms.internal.maps.zzan;
import com.google.android.gms.internal.maps.zzao;
import com.google.android.gms.internal.maps.zzc;
import com.google.android.gms.internal.maps.zzai;
import com.google.android.gms.maps.model.CameraPosition;

import g7.OnCameraMoveListener;
import mapapi.OnGroundOverlayClickListener;
import mapapi.OnMapClickListener;
import g7.OnMapLongClickListener;
import mapapi.OnMarkerDragListener;
import mapapi.OnPoiClickListener;
import g7.CancelableCallback;

import app.mapmarkers.LatLng2;
import com.google.android.gms.maps.model.PolygonOptions;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class GoogleMapDelegateProxy extends zza implements IGoogleMapDelegate {

    public GoogleMapDelegateProxy(IBinder remote) {
        super(remote, "com.google.android.gms.maps.internal.IGoogleMapDelegate");
    }

    @Override
    public final void setMapType(int type) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = zza();
        obtainAndWriteInterfaceToken.writeInt(type);
        zzc(16, obtainAndWriteInterfaceToken);
    }

    @Override
    public final IUiSettingsDelegate getUiSettings() throws RemoteException {
        IUiSettingsDelegate wrapper;
        // The reply carries a binder, and a null binder yields null. If the binder lives in this
        // process, queryLocalInterface returns the implementation directly and no proxy is built;
        // otherwise the binder is wrapped in a UiSettingsProxy.
        Parcel zza = zzJ(25, zza());
        IBinder readStrongBinder = zza.readStrongBinder();
        if (readStrongBinder == null) {
            wrapper = null;
        } else {
            IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.maps.internal.IUiSettingsDelegate");
            if (queryLocalInterface instanceof IUiSettingsDelegate) {
                wrapper = (IUiSettingsDelegate) queryLocalInterface;
            } else {
                wrapper = new UiSettingsProxy(readStrongBinder);
            }
        }
        // The parcel can be recycled once the binder is read, because the returned object holds
        // the binder rather than the parcel.
        zza.recycle();
        return wrapper;
    }

    @Override
    public final zzaj addMarker(LatLng2 options) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = zza();
        // Options objects are written with zze, while interface and wrapper arguments elsewhere in
        // this class go through zzg.
        zzc.zze(obtainAndWriteInterfaceToken, options);
        Parcel zza = zzJ(11, obtainAndWriteInterfaceToken);
        zzaj zzb = zzai.zzb(zza.readStrongBinder());
        zza.recycle();
        return zzb;
    }

    @Override
    public final void moveCamera(IObjectWrapper cameraUpdate) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = zza();
        zzc.zzg(obtainAndWriteInterfaceToken, cameraUpdate);
        zzc(5, obtainAndWriteInterfaceToken);
    }

    @Override
    public final void stopAnimation() throws RemoteException {
        Parcel zza = zza();
        // Sends transaction 22 with a single int argument that is always 1; the method takes no
        // parameter, so callers cannot vary it.
        zza.writeInt(1);
        zzc(22, zza);
    }

    @Override
    public final void setOnMapLongClickListener(OnMapLongClickListener listener) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = zza();
        zzc.zzg(obtainAndWriteInterfaceToken, listener);
        zzc(33, obtainAndWriteInterfaceToken);
    }

    @Override
    public final void clear() throws RemoteException {
        // Only the interface token is sent; the call carries no arguments.
        zzc(14, zza());
    }

    @Override
    public final void setOnPoiClickListener(OnPoiClickListener listener) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = zza();
        zzc.zzg(obtainAndWriteInterfaceToken, listener);
        zzc(32, obtainAndWriteInterfaceToken);
    }

    @Override
    public final void setOnMarkerDragListener(OnMarkerDragListener listener) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = zza();
        zzc.zzg(obtainAndWriteInterfaceToken, listener);
        zzc(28, obtainAndWriteInterfaceToken);
    }

    @Override
    public final void setOnCameraMoveListener(OnCameraMoveListener listener) throws RemoteException {
        // CameraChangeListenerStub passes null here to drop its listener once the bounds animation
        // has been requested.
        Parcel obtainAndWriteInterfaceToken = zza();
        zzc.zzg(obtainAndWriteInterfaceToken, listener);
        zzc(27, obtainAndWriteInterfaceToken);
    }

    @Override
    public final void setOnMapClickListener(OnMapClickListener listener) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = zza();
        zzc.zzg(obtainAndWriteInterfaceToken, listener);
        zzc(30, obtainAndWriteInterfaceToken);
    }

    @Override
    public final void animateCameraWithDuration(IObjectWrapper cameraUpdate, CancelableCallback callback) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = zza();
        // The arguments are written as update, duration, then callback; reordering these writes
        // would misalign what the remote side reads for code 7.
        zzc.zzg(obtainAndWriteInterfaceToken, cameraUpdate);
        // fixed animation duration in milliseconds
        obtainAndWriteInterfaceToken.writeInt(2000);
        zzc.zzg(obtainAndWriteInterfaceToken, callback);
        zzc(7, obtainAndWriteInterfaceToken);
    }

    @Override
    public final CameraPosition getCameraPosition() throws RemoteException {
        Parcel zza = zzJ(1, zza());
        // The result is rebuilt through CameraPosition.CREATOR before the reply parcel is
        // recycled, so the returned object does not depend on the parcel.
        CameraPosition cameraPosition = (CameraPosition) zzc.zza(zza, CameraPosition.CREATOR);
        zza.recycle();
        return cameraPosition;
    }

    @Override
    public final void animateCamera(IObjectWrapper cameraUpdate) throws RemoteException {
        Parcel zza = zza();
        zzc.zzg(zza, cameraUpdate);
        zzc(4, zza);
    }

    @Override
    public final zzao getMarkerFactory(PolygonOptions options) throws RemoteException {
        // The PolygonOptions are sent as a parcelable under code 10, and the binder in the reply
        // is turned into the returned object by zzan.zzb.
        Parcel obtainAndWriteInterfaceToken = zza();
        zzc.zze(obtainAndWriteInterfaceToken, options);
        Parcel zza = zzJ(10, obtainAndWriteInterfaceToken);
        zzao zzb = zzan.zzb(zza.readStrongBinder());
        zza.recycle();
        return zzb;
    }

    @Override
    public final void setOnGroundOverlayClickListener(OnGroundOverlayClickListener listener) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = zza();
        zzc.zzg(obtainAndWriteInterfaceToken, listener);
        zzc(29, obtainAndWriteInterfaceToken);
    }
}
