/*
 * Receives map search results one Coordinates at a time and turns each into a marker; a null
 * result marks the end of the stream. Each item is filtered by MapaFilter.mode, given an icon by
 * its type and sector, and added to the map. It is then recorded in the outer activity's results
 * list and in its marker-to-item map. Items with an image id also request a page whose result goes
 * to RegistroCallback.
 */
package app.listeners3;

import android.app.ProgressDialog;

import app.filter.MapaFilter;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import app.locator.ServiceLocator;
import mapapi.MapaMapController;
import app.markers.MarkerImpl;
import app.mapmarkers.LatLng2;
import app.model.CompanyItem;
import app.model.Coordinates;
import app.model.GeoPoint;
import app.callbacks.Callback;
import app.session.PushQueue;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.MapaActivity;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class MapaMarkersResultListener implements Callback {

    public final MapaActivity.MarkerListener mapaListener;
    public final ProgressDialog progressDialog;
    public final MapaFilter mapaTask;

    public MapaMarkersResultListener(MapaActivity.MarkerListener mapaListener, ProgressDialog progressDialog,
                              MapaFilter mapaTask) {
        this.mapaListener = mapaListener;
        this.progressDialog = progressDialog;
        this.mapaTask = mapaTask;
    }

    @Override
    public final void onResult(Object data) {
        MapaActivity.MarkerListener listener = this.mapaListener;
        ProgressDialog progressDialog = this.progressDialog;
        MapaFilter mapaTask = this.mapaTask;

        Coordinates coordinates = (Coordinates) data;
        // At the end of the stream the camera is fitted only when between 1 and 19 items arrived.
        // With 20 or more items this is skipped, because the camera was already fitted to the
        // first 19 when the twentieth arrived.
        if (coordinates == null) {
            if (listener.getOuter().results.items.size() < 20 && listener.getOuter().results.items.size() != 0) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (int i = 0; i < listener.getOuter().results.items.size(); i++) {
                    builder.include(new LatLng(listener.getOuter().results.items.get(i).location.latitude,
                            listener.getOuter().results.items.get(i).location.longitude));
                }
                MapaMapController mapHolder = listener.getOuter().mapController;
                mapHolder.fitBounds(builder);
                ApplicationService.dismissDialog(progressDialog);
            }
            ApplicationService.dismissDialog(progressDialog);
        } else {
            int type = mapaTask.mode;
            boolean matches;
            // Mode 0 accepts only type 2, mode 1 accepts only type 1, and any other mode accepts
            // every type; for example, mode 1 with a type-2 item is rejected.
            if (type != 0) {
                matches = type != 1 || coordinates.type == 1;
            } else {
                int coordType = coordinates.type;
                matches = coordType == 2;
            }
            // A rejected item dismisses the dialog and leaves the map and lists untouched.
            if (!matches) {
                ApplicationService.dismissDialog(progressDialog);
                return;
            }
            // Checked before the item is added, so the fit happens as the twentieth item arrives
            // and covers the first 19 locations; later items never refit.
            if (listener.getOuter().results.items.size() == 19) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (int i = 0; i < listener.getOuter().results.items.size(); i++) {
                    builder.include(new LatLng(listener.getOuter().results.items.get(i).location.latitude,
                            listener.getOuter().results.items.get(i).location.longitude));
                }
                MapaMapController mapHolder = listener.getOuter().mapController;
                mapHolder.fitBounds(builder);
                ApplicationService.dismissDialog(progressDialog);
            }
            // Distance is measured from the user location stored in the map controller and written
            // back onto the item.
            coordinates.distance = coordinates.location.distanceTo(listener.getOuter().mapController.userLocation);
            LatLng2 markerOptions = new LatLng2();
            GeoPoint position = coordinates.location;
            markerOptions.position(new LatLng(position.latitude, position.longitude));
            markerOptions.title = coordinates.title;
            markerOptions.snippet = coordinates.description;
            int businessType = coordinates.type;
            // Type 1 gets the offer marker. Type-2 icons are chosen by sector: ids of 10000 and
            // above share one icon, 505 and 168 have their own, and the rest depend on the
            // company's hasOffers flag. Other types leave the icon unset.
            if (businessType != 1) {
                if (businessType == 2) {
                    int businessId = coordinates.sectorId;
                    if (businessId < 10000) {
                        if (businessId == 505) {
                            markerOptions.icon = BitmapDescriptorFactory.fromResource(R.drawable.sombrilla);
                        } else if (businessId == 168) {
                            markerOptions.icon = BitmapDescriptorFactory.fromResource(R.drawable.farmacias);
                        } else if (((CompanyItem) coordinates).hasOffers) {
                            markerOptions.icon = BitmapDescriptorFactory.fromResource(R.drawable.marcador_oferta2);
                        } else {
                            markerOptions.icon = BitmapDescriptorFactory.fromResource(R.drawable.marcador);
                        }
                    } else {
                        markerOptions.icon = BitmapDescriptorFactory.fromResource(R.drawable.fuego);
                    }
                }
            } else {
                markerOptions.icon = BitmapDescriptorFactory.fromResource(R.drawable.marcador_oferta);
            }
            // The new marker is stored in three places: the listener's marker list, the results
            // list, and the map keyed by marker.
            MarkerImpl marker = listener.map.addMarker(markerOptions);
            listener.markers.add(marker);
            listener.getOuter().results.items.add(coordinates);
            listener.getOuter().markerItems.put(marker, coordinates);
            // An image id of 0 means there is no image; otherwise page 0 is requested and
            // RegistroCallback receives it along with this item.
            if (coordinates.imageId != 0) {
                ((PushQueue) ServiceLocator.pushQueue()).loadPage(coordinates.imageId, 0,
                        new RegistroCallback(0, listener, coordinates));
            }
        }
    }
}
