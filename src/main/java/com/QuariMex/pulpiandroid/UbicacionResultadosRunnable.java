/*
 * Fills the company screen's offers section on the UI thread once a non-empty results list
 * arrives. It shows the offers layouts, then renders the first offer of the activity's current
 * item (title, description, image, and distance from the current location) into the preview view.
 * A null offers list aborts the preview with a logged PropertyNotInitializedException, but the
 * masOfertas button is still shown and wired to a listener that receives the full results list.
 */
package com.QuariMex.pulpiandroid;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;

import java.util.ArrayList;

import services.ApiService;
import app.api.ApiClient;
import app.config.AppConfig;
import app.container.AppContainer;
import exceptions.PropertyNotInitializedException;
import app.contracts.LocationService;
import app.ui.LocationHelper;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import model.CachingImageCallback;
import app.model.CompanyItem;
import app.model.Coordinates;
import app.listeners3.BitmapLoadCallback;
import app.listeners3.LocationListCallback;

public final class UbicacionResultadosRunnable implements Runnable {
    public final LocationListCallback presenter;

    public final ArrayList results;

    public UbicacionResultadosRunnable(LocationListCallback presenter, ArrayList results) {
        this.presenter = presenter;
        this.results = results;
    }

    @Override
    public final void run() {
        // An empty results list leaves every view untouched, including the masOfertas button.
        if (this.results.size() != 0) {
            UbicacionActivity activity = this.presenter.activity;
            Coordinates item = UbicacionActivity.sharedItem;
            UbicacionActivity.EmpresaViews views = activity.getEmpresaViews();

            views.ofertasLayout.setVisibility(View.VISIBLE);

            views.muestraOferta.setVisibility(View.VISIBLE);
            UbicacionActivity location = this.presenter.activity;
            View offerView = views.muestraOferta;
            Coordinates nearby = location.item;

            try {

                ImageView image = (ImageView) offerView.findViewById(R.id.ivImagenResultados);

                TextView title = (TextView) offerView.findViewById(R.id.tvTituloResultados);

                TextView description = (TextView) offerView.findViewById(R.id.tvDescripcionResultados);
                TextView distance = (TextView) offerView.findViewById(R.id.tvDistanciaResultados);
                // The activity's item is cast to CompanyItem; its offers list is re-read and
                // null-checked before each use.
                ArrayList<Coordinates> coordinates = ((CompanyItem) nearby).offers;
                if (coordinates == null) {
                    throw new PropertyNotInitializedException();
                }

                if (coordinates.size() > 0) {
                    offerView.setVisibility(View.VISIBLE);

                    // The image is hidden here; with an imageId of 0 nothing is loaded and it
                    // stays invisible.
                    image.setVisibility(View.INVISIBLE);
                    coordinates = ((CompanyItem) nearby).offers;
                    if (coordinates == null) {
                        throw new PropertyNotInitializedException();
                    }

                    Coordinates first = coordinates.get(0);
                    BitmapLoadCallback bitmap = new BitmapLoadCallback(location, image);

                    if (first.imageId != 0) {
                        Object cachedImage = first.image;
                        // A cached image on the offer is handed straight to the bitmap callback;
                        // otherwise the API client loads it, wrapped in a CachingImageCallback
                        // built from the offer and the bitmap callback.
                        if (cachedImage == null) {
                            ApiService apiService = AppContainer.getApiService();
                            int id = first.imageId;
                            CachingImageCallback imageCallback = new CachingImageCallback(first, bitmap);

                            ((ApiClient) apiService).loadImage(id, 0, imageCallback);
                        } else {
                            bitmap.onResult(cachedImage);
                        }
                    }

                    coordinates = ((CompanyItem) nearby).offers;
                    if (coordinates == null) {
                        throw new PropertyNotInitializedException();
                    }

                    // Title and description both come from the first offer at index 0, which the
                    // size check above guarantees exists.
                    title.setText(coordinates.get(0).title);
                    coordinates = ((CompanyItem) nearby).offers;
                    if (coordinates == null) {
                        throw new PropertyNotInitializedException();
                    }

                    description.setText(coordinates.get(0).description);

                    // A failed distance lookup only shows the generic error dialog.
                    try {
                        LocationService locationService = AppConfig.getLocationService();
                        // Distance runs from the company's location to the helper's current
                        // location and is formatted by the same location helper; any exception in
                        // this step is caught below.
                        double dist = ((CompanyItem) nearby).location.distanceTo(((LocationHelper) AppConfig.getLocationService()).getCurrentLocation());
                        distance.setText(((LocationHelper) locationService).formatDistance(dist));
                    } catch (Exception e) {
                        ApplicationService.showGenericErrorDialog(location);
                    }
                }
            } catch (PropertyNotInitializedException ex) {
                ((ErrorLogger) ServiceLocator.getErrorLogger()).log(ex);
            }

            // Runs after the preview even when it failed, so the list of all results stays
            // reachable.
            views.masOfertas.setVisibility(View.VISIBLE);

            views.masOfertas.setOnClickListener(activity.new ResultadosClickListener(this.results));
        }
    }

}
