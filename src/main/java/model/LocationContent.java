package model;

import androidx.compose.ui.platform.x_2;

import app.model.GeoPoint;

/**
 * A position shared in a message (type 2). It travels and is stored as the text of its point,
 * "latitude,longitude".
 */
public class LocationContent extends x_2 {
    public GeoPoint location;

    public LocationContent(GeoPoint location) {
        this.location = location;
    }

    public LocationContent(String data) {
        String[] parts = data.split(",");
        this.location = new GeoPoint(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
    }

    @Override
    public int c() {
        return 2;
    }
}
