/*
 * Receives location updates on behalf of a LocationHelper and reports an improved fix as a
 * GeoPoint. onLocationChanged compares each new fix with service.lastLocation using
 * LocationHelper.isBetterLocation and stores the winner back into the helper. When a callback is
 * present, it stops updates before calling onSuccess.
 */
package app.ui;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import app.listeners.ResultCallback;
import app.listeners3.AquiEstoyCallback;
import app.model.GeoPoint;

public final class LocationUpdater implements LocationListener {

    public final LocationHelper service;
    /**
     * Declared as ResultCallback; the constructor accepts an AquiEstoyCallback and stores it here.
     */
    public final ResultCallback callback;

    public LocationUpdater(LocationHelper service, AquiEstoyCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        if (LocationHelper.isBetterLocation(newLocation, service.lastLocation)) {
            service.lastLocation = newLocation;

            // Without a callback, better fixes are still recorded in service.lastLocation and
            // updates are not stopped.
            if (callback != null) {
                service.stopUpdates();
                callback.onSuccess(new GeoPoint(
                        newLocation.getLatitude(),
                        newLocation.getLongitude()
                ));
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Not implemented
    }

    @Override
    public void onProviderEnabled(String provider) {
        // Not implemented
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Not implemented
    }
}
