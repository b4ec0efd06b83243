/*
 * Bridges an asynchronous DateCallback to the AquiEstoy screen: a successful result is cast to
 * GeoPoint and passed to showLocation, so a value of any other type throws ClassCastException.
 */
package app.listeners3;

import com.QuariMex.pulpiandroid.AquiEstoy;

import app.callbacks.DateCallback;
import app.model.GeoPoint;

public final class AquiEstoyCallback implements DateCallback {

    public final AquiEstoy aquiEstoy;

    public AquiEstoyCallback(AquiEstoy aquiEstoy) {

        this.aquiEstoy = aquiEstoy;
    }

    @Override
    public final void onSuccess(Object o) {
        GeoPoint geoPoint = (GeoPoint) o;
        GeoPoint lastLocation = AquiEstoy.selectedLocation;
        this.aquiEstoy.showLocation(geoPoint);
    }

    @Override
    public final void onError(Exception e) {

    }
}
