/*
 * Client-side binder proxy for the camera update factory. Each method takes a Parcel from zza(),
 * writes its arguments in parameter order and sends it with zzJ under a fixed transaction code.
 * The reply is passed to f_2.x to get the returned IObjectWrapper. The written order must match
 * the order the remote side reads, or arguments are misread.
 */
package maps;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.activity.f_2;

import com.google.android.gms.internal.maps.zza;
import com.google.android.gms.internal.maps.zzc;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class CameraUpdateFactoryProxy extends zza implements ICameraUpdateFactoryDelegate {
    public CameraUpdateFactoryProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
    }

    @Override
    public final IObjectWrapper newCameraZoomIn() throws RemoteException {
        Parcel parcel = zza();
        // The zoom-in request always carries the fixed float 17.0f; callers cannot choose the
        // value.
        parcel.writeFloat(17.0f);
        return f_2.x(zzJ(4, parcel));
    }

    @Override
    public final IObjectWrapper newLatLngBounds(LatLngBounds latLngBounds) throws RemoteException {
        Parcel parcel = zza();
        zzc.zze(parcel, latLngBounds);
        // A fixed int 50 always follows the bounds; it is not a parameter.
        parcel.writeInt(50);
        return f_2.x(zzJ(10, parcel));
    }

    @Override
    public final IObjectWrapper newCameraPosition(CameraPosition cameraPosition) throws RemoteException {
        Parcel parcel = zza();
        zzc.zze(parcel, cameraPosition);
        return f_2.x(zzJ(7, parcel));
    }

    @Override
    public final IObjectWrapper newLatLngZoom(LatLng latLng, float f) throws RemoteException {
        Parcel parcel = zza();
        zzc.zze(parcel, latLng);
        // The zoom f is written after the LatLng, in the same order as the parameters.
        parcel.writeFloat(f);
        return f_2.x(zzJ(9, parcel));
    }

    @Override
    public final IObjectWrapper newCameraZoomOut() throws RemoteException {
        // Zoom-out writes no arguments and sends the bare parcel under code 1.
        return f_2.x(zzJ(1, zza()));
    }
}
