/*
 * Resolves a free-text place query to a GeoPoint off the main thread and hands the result to a
 * callback on the main thread. doInBackground asks the platform Geocoder for a single match. Only
 * when that call throws IOException does it try the app API service's geocode, and it logs any
 * failure from that call. The callback receives null when nothing matched or both lookups failed.
 */
package app.ui;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import app.container.AppContainer;
import app.callbacks.Callback;
import app.locator.ServiceLocator;
import app.model.GeoPoint;

public final class ForwardGeocodeTask extends AsyncTask<Void, Void, GeoPoint> {

    public final String query;
    public final Callback callback;

    public ForwardGeocodeTask(String query, Callback callback) {
        this.query = query;
        this.callback = callback;
    }

    @Override
    public final GeoPoint doInBackground(Void... voids) {
        GeoPoint result = null;

        try {
            Geocoder geo = new Geocoder(
                    ApplicationService.context,
                    Locale.getDefault()
            );

            List<Address> list = geo.getFromLocationName(query, 1);

            // Only the first match is used; a null or empty list leaves result null and does not
            // trigger the remote lookup, which runs only on IOException.
            if (list != null && !list.isEmpty() && list.size() > 0) {
                Address address = list.get(0);
                result = new GeoPoint(
                        address.getLatitude(),
                        address.getLongitude()
                );
            }

        } catch (IOException io) {
            // Fallback a geocodificador remoto
            try {
                result = AppContainer.getApiService().geocode(query);
            } catch (Exception ex) {
                ServiceLocator.getLogProvider().log(ex);
            }
        }

        return result;
    }

    @Override
    public final void onPostExecute(GeoPoint result) {
        // Runs on the main thread; with a null callback the result is dropped.
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
