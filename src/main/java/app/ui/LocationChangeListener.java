package app.ui;

import android.location.Location;
import android.location.LocationListener;

import app.listeners3.AquiEstoyCallback;
import app.model.GeoPoint;

/**
 * LocationHelper's update listener: a fix better than the last one kept (LocationHelper.
 * isBetterLocation) becomes the last location and is handed to the callback as a GeoPoint.
 */
public final class LocationChangeListener implements LocationListener {
    public final LocationHelper helper;
    public final AquiEstoyCallback callback;

    public LocationChangeListener(LocationHelper helper, AquiEstoyCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (LocationHelper.isBetterLocation(location, helper.lastLocation)) {
            helper.lastLocation = location;
            callback.onSuccess(new GeoPoint(location.getLatitude(), location.getLongitude()));
        }
    }
}
