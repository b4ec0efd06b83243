package maps;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzaa;
import com.google.android.gms.internal.maps.zzb;
import com.google.android.gms.internal.maps.zzc;
import com.google.android.gms.internal.maps.zzz;

import mapapi.MapaMapController;
import mapapi.OnMapClickListener;
import util.OptionsValidator;

public abstract class MarkerClickStub extends zzb {

    public MarkerClickStub() {
        super("com.google.android.gms.maps.internal.IOnMarkerClickListener");
    }

    @Override
    public final boolean zza(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }

        zzaa marker = zzz.zzb(parcel.readStrongBinder());
        zzc.zzc(parcel);
        MapaMapController.MarkerListener callback = ((OnMapClickListener) this).listener;
        // If validation throws, no reply is written.
        OptionsValidator.validate(marker);
        // This call only forces a NullPointerException when the listener is null.
        callback.getClass();
        reply.writeNoException();
        // The click is reported as not consumed
        zzc.zzd(reply, false);
        return true;
    }
}
