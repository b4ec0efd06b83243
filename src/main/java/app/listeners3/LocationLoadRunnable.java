/*
 * Copies the loader's latitude and longitude into the given location as a new GeoPoint and makes
 * that location the activity's item. It then rebuilds the options menu, hides the progress dialog
 * and binds the view, so the menu and the view read the new item.
 */
package app.listeners3;

import com.QuariMex.pulpiandroid.UbicacionActivity;

import app.locator.ServiceLocator;
import app.model.Coordinates;
import app.model.GeoPoint;
import app.session.DialogHelper;

public final class LocationLoadRunnable implements Runnable {
    private final Coordinates ubicacion;

    private final UbicacionResultCallback loader;
    public LocationLoadRunnable(UbicacionResultCallback loader, Coordinates ubicacion) {
        this.loader = loader;
        this.ubicacion = ubicacion;
    }

    @Override
    public final void run() {
        ubicacion.location = new GeoPoint(loader.latitude, loader.longitude);
        loader.activity.item = ubicacion;
        loader.activity.onCreateOptionsMenu(loader.activity.optionsMenu);
        ((DialogHelper)ServiceLocator.dialogs()).hide();
        loader.activity.bindView();
    }
}
