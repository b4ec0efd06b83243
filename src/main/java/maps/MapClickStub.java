/*
 * Binder stub for map taps. It casts itself to OnMarkerDragListener and its listener to
 * GeolocalizarIncidencia.MapClickHandler. Each tap clears the map and stores the tapped LatLng as
 * the incident position. It then adds a marker there, moves the camera to it at the current zoom
 * and resets the zoom-in and zoom-out updates. The new marker therefore replaces whatever the map
 * held.
 */
package maps;

import android.os.Parcel;
import android.os.RemoteException;

import com.QuariMex.pulpiandroid.GeolocalizarIncidencia;
import com.google.android.gms.internal.maps.zzb;
import com.google.android.gms.internal.maps.zzc;
import com.google.android.gms.maps.model.LatLng;

import app.camera.MapaCameraFactory;
import mapapi.OnMarkerDragListener;
import app.mapmarkers.LatLng2;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public abstract class MapClickStub extends zzb {

    public MapClickStub() {
        super("com.google.android.gms.maps.internal.IOnMapClickListener");
    }

    @Override
    public final boolean zza(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }

        LatLng latLng = (LatLng) zzc.zza(parcel, LatLng.CREATOR);
        zzc.zzd(parcel);

        GeolocalizarIncidencia.MapClickHandler handler = (GeolocalizarIncidencia.MapClickHandler) ((OnMarkerDragListener) this).listener;

        // Borrar marcador previo
        try {
            handler.incidencia.map.delegate.clear();
        } catch (RemoteException e) {
            // A failed clear is rethrown unchecked, so the rest of the tap handling is skipped and
            // no reply is written.
            throw new RuntimeRemoteException(e);
        }

        // Agregar nuevo marcador donde se tocó el mapa
        handler.incidencia.position = latLng;
        // Options are built from the stored position, which was just set to the tapped point, so
        // the marker and camera use the same coordinate.
        LatLng2 markerOptions = new LatLng2()
                .setPosition(handler.incidencia.position);
        handler.incidencia.map.addMarker(markerOptions);

        // Mover mapa donde se tocó
        handler.incidencia.map.moveCamera(MapaCameraFactory.newLatLngZoom(handler.incidencia.position, handler.incidencia.map.getCameraState().zoom));

        // Actualiza zoom
        handler.incidencia.map.setZoomIn(MapaCameraFactory.zoomIn());
        // Both zoom updates are rebuilt from MapaCameraFactory on every tap.
        handler.incidencia.map.setZoomOut(MapaCameraFactory.zoomOut());

        // The reply is written only after every map update has run without throwing.
        reply.writeNoException();
        return true;
    }
}
