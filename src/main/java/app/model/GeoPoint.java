package app.model;

import android.location.Location;

/**
 * A point on the map in degrees. Its text form, "latitude,longitude", is what the geocoding
 * requests take and what location messages store.
 */
public class GeoPoint {
    public double latitude;
    public double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** Distance in metres along the earth's surface. */
    public double distanceTo(GeoPoint other) {
        float[] results = new float[1];
        Location.distanceBetween(latitude, longitude, other.latitude, other.longitude, results);
        return results[0];
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
