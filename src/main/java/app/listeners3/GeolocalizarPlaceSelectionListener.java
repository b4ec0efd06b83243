/*
 * Handles a place picked in the Places autocomplete widget for GeolocalizarIncidencia. It stores
 * the place's coordinates and address on the activity and, when coordinates exist, moves the map
 * there and zooms to level 17 through the activity's map controller. Both outcomes are logged
 * under the tag TAG: a picked place with its name and id, and an error with its status only.
 */
package app.listeners3;

import android.util.Log;

import com.QuariMex.pulpiandroid.GeolocalizarIncidencia;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import app.camera.MapaCameraFactory;
import app.mapmarkers.LatLng2;
import mapapi.MapaMapController;

public final class GeolocalizarPlaceSelectionListener implements PlaceSelectionListener {
    public final GeolocalizarIncidencia geolocalizarActivity;

    public GeolocalizarPlaceSelectionListener(GeolocalizarIncidencia geolocalizarIncidencia) {
        this.geolocalizarActivity = geolocalizarIncidencia;
    }

    @Override
    public final void onPlaceSelected(Place place) {
        GeolocalizarIncidencia geolocalizarActivity;
        this.geolocalizarActivity.location = place.getLatLng();
        this.geolocalizarActivity.address = place.getAddress();
        // The Places API can return null for getLatLng, for example when that field was not
        // requested. In that case the map stays put, but the address is still stored.
        if (this.geolocalizarActivity.location != null) {
            geolocalizarActivity = this.geolocalizarActivity;
            MapaMapController mapaMapController = geolocalizarActivity.mapController;
            // The controller's moveTo takes a LatLng2, so the place's LatLng is copied into one
            // first.
            LatLng2 latLng2 = new LatLng2();
            latLng2.setLatLng(this.geolocalizarActivity.location);
            mapaMapController.moveTo(latLng2);
            geolocalizarActivity = this.geolocalizarActivity;
            // The camera step runs after moveTo and uses the same stored location, zoom 17,
            // followed by a zoom-in and a zoom-out call on the controller.
            geolocalizarActivity.mapController.animateCamera(MapaCameraFactory.newLatLngZoom(geolocalizarActivity.location, 17.0f));
            this.geolocalizarActivity.mapController.moveCamera(MapaCameraFactory.zoomIn());
            this.geolocalizarActivity.mapController.resetCamera(MapaCameraFactory.zoomOut());
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Place: ");
        stringBuilder.append(place.getName());
        stringBuilder.append(", ");
        stringBuilder.append(place.getId());
        Log.i("TAG", stringBuilder.toString());
    }

    @Override
    public final void onError(Status status) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("An error occurred: ");
        stringBuilder.append(status);
        Log.i("TAG", stringBuilder.toString());
    }
}
