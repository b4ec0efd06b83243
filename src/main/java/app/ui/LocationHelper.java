/*
 * Finds the device position through LocationManager. updateLastKnownLocation takes the best
 * provider's cached fix and lets isBetterLocation compare it with every other provider's cached
 * fix, storing the winner in lastLocation. getLocation refreshes that value and turns it into a
 * GeoPoint, or falls back to fixed coordinates. startUpdates registers one LocationChangeListener
 * with every enabled provider that fits the criteria, and stopUpdates removes it and clears the
 * field; a new registration happens only after stopUpdates. formatDistance turns metres into a
 * locale-formatted text.
 */
package app.ui;

import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import app.contracts.LocationService;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.model.GeoPoint;
import app.listeners3.AquiEstoyCallback;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;

import java.text.NumberFormat;

public final class LocationHelper implements LocationService {
    public LocationChangeListener listener;
    public Location lastLocation;

    public static Criteria createCriteria() {
        Criteria criteria = new Criteria();
        // 2 is Criteria.ACCURACY_COARSE.
        criteria.setAccuracy(2);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        return criteria;
    }

    public static boolean isBetterLocation(Location location, Location currentBest) {
        if (currentBest == null) {
            return true;
        }
        if (location == null) {
            return false;
        }
        ((ErrorLogger) ServiceLocator.getLogger()).getClass();
        location.toString();
        currentBest.toString();
        // 120000 ms is two minutes: a fix more than two minutes newer always wins, and one more
        // than two minutes older always loses.
        boolean significantlyNewer = location.getTime() - currentBest.getTime() > 120000;
        boolean significantlyOlder = location.getTime() - currentBest.getTime() < -120000;
        boolean newer = location.getTime() - currentBest.getTime() > 0;
        if (significantlyNewer) {
            return true;
        }
        if (significantlyOlder) {
            return false;
        }
        // getAccuracy is a radius in metres, so a larger value is worse; the int cast truncates,
        // and a difference under one metre counts as equal.
        int accuracyDelta = (int) (location.getAccuracy() - currentBest.getAccuracy());
        boolean lessAccurate = accuracyDelta > 0;
        boolean moreAccurate = accuracyDelta < 0;
        boolean significantlyLessAccurate = accuracyDelta > 200;
        String provider = location.getProvider();
        String otherProvider = currentBest.getProvider();
        boolean sameProvider = provider == null ? otherProvider == null : provider.equals(otherProvider);
        if (moreAccurate) {
            return true;
        }
        // A fix that is not more accurate wins only if it is newer and either equally accurate or
        // at most 200 m worse from the same provider: 30 s newer and 50 m worse on the same
        // provider wins, 250 m worse or from another provider loses.
        if (!newer || lessAccurate) {
            return newer && !significantlyLessAccurate && sameProvider;
        }
        return true;
    }

    public final void updateLastKnownLocation() throws Exception {
        try {
            LocationManager locationManager = (LocationManager) ApplicationService.context.getSystemService("location");
            // With enabledOnly false the chosen provider may be disabled, and its cached fix may
            // be null; isBetterLocation then lets any other provider's fix replace it.
            String bestProvider = locationManager.getBestProvider(createCriteria(), false);
            Location lastKnownLocation = locationManager.getLastKnownLocation(bestProvider);
            for (String provider : locationManager.getProviders(createCriteria(), false)) {
                if (!provider.equals(bestProvider)) {
                    Location candidate = locationManager.getLastKnownLocation(provider);
                    if (isBetterLocation(candidate, lastKnownLocation)) {
                        lastKnownLocation = candidate;
                    }
                }
            }
            this.lastLocation = lastKnownLocation;
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getLogger()).logError(e);
            // Errors such as a SecurityException when location permission is missing are logged
            // and passed on to the caller.
            throw e;
        }
    }

    public final void startUpdates(AquiEstoyCallback aquiEstoyCallback) {
        // A second call while registered keeps the first callback and does nothing else.
        if (this.listener != null) {
            return;
        }
        try {
            // A failed refresh is only logged; the listener is still registered.
            updateLastKnownLocation();
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getLogger()).logError(e);
        }
        this.listener = new LocationChangeListener(this, aquiEstoyCallback);
        Criteria criteria = createCriteria();
        LocationManager locationManager = (LocationManager) ApplicationService.context.getSystemService("location");
        for (String provider : locationManager.getProviders(criteria, true)) {
            // Updates come at most every 30 s and only after a move of at least 50 m.
            locationManager.requestLocationUpdates(provider, 30000L, 50.0f, this.listener);
        }
    }

    public final void stopUpdates() {
        if (this.listener == null) {
            return;
        }
        ((LocationManager) ApplicationService.context.getSystemService("location")).removeUpdates(this.listener);
        // Clearing the field lets a later startUpdates register again.
        this.listener = null;
    }

    public final GeoPoint getCurrentLocation() throws Exception {
        return getLocation();
    }

    public final GeoPoint getLocation() throws Exception {
        try {
            updateLastKnownLocation();
            Location location = this.lastLocation;
            if (location != null) {
                return new GeoPoint(location.getLatitude(), this.lastLocation.getLongitude());
            }
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getLogger()).logError(e);
        }
        // Used when no cached fix exists or reading it failed.
        return new GeoPoint(42.232076d, -8.726091d);
    }

    public final String formatDistance(double distance) {
        if (distance < 1000.0d) {
            // 532.4 becomes "532m"; digits and separators follow the default locale.
            return NumberFormat.getInstance().format(Math.round(distance)) + "m";
        }
        // Rounds kilometres to two decimals: 1234.5 m gives Math.round(123.45) = 123, then 1.23,
        // shown as "1.23Km".
        return NumberFormat.getInstance().format(Math.round((distance / 1000.0d) * 100.0d) / 100.0f) + "Km";
    }
}
