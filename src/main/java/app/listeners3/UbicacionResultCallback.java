/*
 * Passes the Coordinates result for UbicacionActivity on to LocationLoadRunnable on the activity's
 * UI thread. The latitude and longitude fixed at construction travel along inside this callback,
 * which the runnable receives.
 */
package app.listeners3;

import com.QuariMex.pulpiandroid.UbicacionActivity;
import app.callbacks.Callback;
import app.model.Coordinates;

public final class UbicacionResultCallback implements Callback {
    public final UbicacionActivity activity;
    public final double latitude;
    public final double longitude;

    public UbicacionResultCallback(UbicacionActivity activity, double latitude, double longitude) {
        this.activity = activity;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final void onResult(Object object) {
        // The result must be a Coordinates or null; any other type throws ClassCastException
        // before anything is posted.
        Coordinates coordinates = (Coordinates) object;
        this.activity.runOnUiThread(new LocationLoadRunnable(this, coordinates));
    }
}
