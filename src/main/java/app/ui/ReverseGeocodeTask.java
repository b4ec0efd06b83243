/*
 * Turns a GeoPoint into a readable address string off the main thread and reports it on the main
 * thread. doInBackground asks the platform Geocoder for one address and joins its lines. On
 * IOException it asks the app's API service instead, storing any exception from that call in
 * error. onPostExecute uses error to choose between onError and onSuccess.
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
import app.listeners.ResultCallback;
import app.model.AddressCallback;
import app.model.GeoPoint;

/**
 * AsyncTask para geocodificación inversa: obtener dirección desde coordenadas.
 */
public final class ReverseGeocodeTask extends AsyncTask<Void, Void, String> {

    public final GeoPoint coords;
    public final ResultCallback callback;
    /**
     * Set on the background thread and read in onPostExecute; AsyncTask makes writes in
     * doInBackground visible there.
     */
    public Exception error = null;

    public ReverseGeocodeTask(GeoPoint coords, AddressCallback callback) {
        this.coords = coords;
        this.callback = callback;
    }

    @Override
    public final String doInBackground(Void... params) {
        // An empty string is returned when no address is found, and that case goes to onSuccess,
        // not onError.
        String addr = "";
        try {
            Geocoder geo = new Geocoder(ApplicationService.context, Locale.getDefault());
            List<Address> list = geo.getFromLocation(coords.latitude, coords.longitude, 1);

            if (list != null && !list.isEmpty() && list.size() > 0) {
                Address address = list.get(0);
                // Lines are joined with ", " until getAddressLine returns null; for example, lines
                // "Main St 1" and "Springfield" give "Main St 1, Springfield".
                for (int i = 0; address.getAddressLine(i) != null; i++) {
                    addr += ((i > 0) ? ", " : "") + address.getAddressLine(i);
                }
            }
        } catch (IOException io) {
            // Fallback a geocodificador remoto
            try {
                addr = AppContainer.getApiService().reverseGeocode(coords);
            } catch (Exception ex) {
                error = ex;
            }
        }

        return addr;
    }

    @Override
    public final void onPostExecute(String result) {
        if (callback != null) {
            if (error != null) {
                callback.onError(error);
            } else {
                callback.onSuccess(result);
            }
        }
    }
}
