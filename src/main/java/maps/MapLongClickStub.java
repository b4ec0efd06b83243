/*
 * Binder stub for map long clicks. Transaction 1 carries a LatLng, which is passed to the listener
 * of the OnGroundOverlayClickListener this stub must also be. Any other code returns false.
 */
package maps;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzb;
import com.google.android.gms.internal.maps.zzc;
import com.google.android.gms.maps.model.LatLng;

import mapapi.OnGroundOverlayClickListener;

public abstract class MapLongClickStub extends zzb {

    public MapLongClickStub() {
        super("com.google.android.gms.maps.internal.IOnMapLongClickListener");
    }

    @Override
    public final boolean zza(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }

        LatLng latLng = (LatLng) zzc.zza(parcel, LatLng.CREATOR);
        zzc.zzd(parcel);
        ((OnGroundOverlayClickListener) this).listener.onMapLongClick(latLng);
        reply.writeNoException();
        return true;
    }
}
