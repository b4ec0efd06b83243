/*
 * Client proxy for IUiSettingsDelegate. setAllGesturesEnabled takes a parcel from zza, writes the
 * int 1 and sends it with zzc under code 3. It reads no result and returns nothing.
 */
package maps;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zza;
import com.google.android.gms.internal.maps.zzc;

public final class UiSettingsProxy extends zza implements IUiSettingsDelegate {
    public UiSettingsProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IUiSettingsDelegate");
    }

    @Override
    public final void setAllGesturesEnabled() throws RemoteException {
        Parcel parcel = zza();
        parcel.writeInt(1);
        zzc(3, parcel);
    }
}
