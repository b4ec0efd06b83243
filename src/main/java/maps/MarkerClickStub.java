/*
 * Binder stub for marker clicks. It reads the marker and checks both the marker and the listener
 * for null. It then replies that the click was not consumed; beyond the null check, the listener
 * is not used.
 */
package maps;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzaj;
import com.google.android.gms.internal.maps.zzb;
import com.google.android.gms.internal.maps.zzc;
import com.google.android.gms.internal.maps.zzai;

import mapapi.MapaMapController;
import mapapi.OnMapClickListener;
import com.google.android.gms.common.internal.Preconditions;

public abstract class MarkerClickStub extends zzb {

    public MarkerClickStub() {
        super("com.google.android.gms.maps.internal.IOnMarkerClickListener");
    }

    @Override
    public final boolean zza(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }

        zzaj marker = zzai.zzb(parcel.readStrongBinder());
        zzc.zzd(parcel);
        MapaMapController.MarkerListener callback = ((OnMapClickListener) this).listener;
        // Both checks throw NullPointerException on null: checkNotNull for the marker and getClass
        // for the listener.
        Preconditions.checkNotNull(marker);
        callback.getClass();
        reply.writeNoException();
        // The click is reported as not consumed
        reply.writeInt(0);
        return true;
    }
}
