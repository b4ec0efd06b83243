/*
 * Binder stub for the map-ready callback. It turns the incoming binder into an IGoogleMapDelegate,
 * wraps that in a MapaMapController and hands it to the OnMapAsyncCallback listener. A null binder
 * still produces a controller, wrapping a null delegate.
 */
package maps;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzb;
import com.google.android.gms.internal.maps.zzc;

import mapapi.MapaMapController;
import mapapi.OnMapAsyncCallback;

public abstract class MapReadyCallbackStub extends zzb {

    public MapReadyCallbackStub() {
        super("com.google.android.gms.maps.internal.IOnMapReadyCallback");
    }

    @Override
    public final boolean zza(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }

        IBinder binder = parcel.readStrongBinder();
        IGoogleMapDelegate map;
        if (binder == null) {
            map = null;
        } else {
            // Use the local implementation when in-process, otherwise a remote proxy
            IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            map = local instanceof IGoogleMapDelegate ? (IGoogleMapDelegate) local : new GoogleMapDelegateProxy(binder);
        }
        zzc.zzd(parcel);

        // A new controller is made for each callback, so repeated callbacks give the listener
        // separate controllers.
        MapaMapController mapController = new MapaMapController(map);
        ((OnMapAsyncCallback) this).listener.onMapReady(mapController);

        reply.writeNoException();
        return true;
    }
}
