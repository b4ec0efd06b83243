package app.listeners3;

import app.locator.ServiceLocator;
import app.model.Coordinates;
import app.model.GeoPoint;
import app.session.DialogHelper;

/**
 * Shows a reloaded company in UbicacionActivity, on the UI thread: the company takes the saved
 * position, becomes the screen's item, and the menu and views are built again for it (as
 * LocationLoadRunnable does for an offer).
 */
public final class LocationResultRunnable implements Runnable {
    private final LocationResultCallback loader;
    private final Coordinates ubicacion;

    public LocationResultRunnable(LocationResultCallback loader, Coordinates ubicacion) {
        this.loader = loader;
        this.ubicacion = ubicacion;
    }

    @Override
    public final void run() {
        ubicacion.location = new GeoPoint(loader.latitude, loader.longitude);
        loader.activity.item = ubicacion;
        loader.activity.onCreateOptionsMenu(loader.activity.optionsMenu);
        ((DialogHelper) ServiceLocator.dialogs()).hide();
        loader.activity.bindView();
    }
}
