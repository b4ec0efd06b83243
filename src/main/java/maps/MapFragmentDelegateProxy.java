/*
 * Client-side Binder proxy that forwards a map fragment's lifecycle calls to the remote fragment
 * delegate, each under its own transaction code. Most lifecycle methods send only the interface
 * token. onInflate, onCreate and onCreateView also pass wrappers, options or a saved-state Bundle,
 * and onSaveInstanceState reads state back from the reply.
 */
package maps;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zza;
import com.google.android.gms.internal.maps.zzc;
import com.google.android.gms.maps.GoogleMapOptions;

import mapapi.OnMapAsyncCallback;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

import androidx.activity.f_2;

public final class MapFragmentDelegateProxy extends zza implements IMapFragmentDelegate {

    public MapFragmentDelegateProxy(IBinder remote) {
        super(remote, "com.google.android.gms.maps.internal.IMapFragmentDelegate");
    }

    @Override
    public final void onSaveInstanceState(Bundle out) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = zza();
        zzc.zze(obtainAndWriteInterfaceToken, out);
        Parcel zza = zzJ(10, obtainAndWriteInterfaceToken);
        // The reply starts with a flag. A nonzero flag means a Bundle follows and is read into the
        // caller's out Bundle, so state saved remotely ends up in the bundle the caller passed. A
        // zero flag leaves that bundle unchanged.
        if (zza.readInt() != 0) {
            out.readFromParcel(zza);
        }
        zza.recycle();
    }

    @Override
    public final void onDestroy() throws RemoteException {
        zzc(8, zza());
    }

    @Override
    public final void onStop() throws RemoteException {
        zzc(16, zza());
    }

    @Override
    public final void onResume() throws RemoteException {
        zzc(5, zza());
    }

    @Override
    public final IObjectWrapper onCreateView(ObjectWrapper layoutInflaterWrapper, ObjectWrapper viewGroupWrapper, Bundle savedInstanceState) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = zza();
        // The two wrappers and the bundle are written in this order, and the remote side of code 4
        // reads them in that order.
        zzc.zzg(obtainAndWriteInterfaceToken, layoutInflaterWrapper);
        zzc.zzg(obtainAndWriteInterfaceToken, viewGroupWrapper);
        zzc.zze(obtainAndWriteInterfaceToken, savedInstanceState);
        // The reply parcel is handed straight to f_2.x, and its result is returned as the view
        // wrapper.
        return f_2.x(zzJ(4, obtainAndWriteInterfaceToken));
    }

    @Override
    public final void onStart() throws RemoteException {
        zzc(15, zza());
    }

    @Override
    public final void getMapAsync(OnMapAsyncCallback t) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = zza();
        // Only the callback is sent, under code 12. Nothing is returned here, so the map object
        // has to come through the callback.
        zzc.zzg(obtainAndWriteInterfaceToken, t);
        zzc(12, obtainAndWriteInterfaceToken);
    }

    @Override
    public final void onLowMemory() throws RemoteException {
        zzc(9, zza());
    }

    @Override
    public final void onDestroyView() throws RemoteException {
        zzc(7, zza());
    }

    @Override
    public final void onInflate(ObjectWrapper activityWrapper, GoogleMapOptions googleMapOptions, Bundle out) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = zza();
        zzc.zzg(obtainAndWriteInterfaceToken, activityWrapper);
        zzc.zze(obtainAndWriteInterfaceToken, googleMapOptions);
        // The Bundle is written here as a parcelable argument; unlike in onSaveInstanceState,
        // nothing is read back into it.
        zzc.zze(obtainAndWriteInterfaceToken, out);
        zzc(2, obtainAndWriteInterfaceToken);
    }

    @Override
    public final void onCreate(Bundle bundle) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = zza();
        zzc.zze(obtainAndWriteInterfaceToken, bundle);
        zzc(3, obtainAndWriteInterfaceToken);
    }

    @Override
    public final void onPause() throws RemoteException {
        // This sends code 6, which is separate from the code 16 sent by onStop; the two are
        // distinct remote calls.
        zzc(6, zza());
    }
}
