/*
 * Loads the offers of one company, with their coordinates, from the API and passes them to a
 * callback. run sends the company id together with a request for geolocations, and rejects a
 * non-zero error code. Each entry of the ofertas array becomes an Offer stored in a list of
 * Coordinates. The callback is called once with that list, whatever happened.
 */
package app.api;

import android.content.ContentValues;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.errors.ApiException;
import app.logging.ErrorLogger;
import app.callbacks.Callback;
import app.model.CompanyItem;
import app.model.GeoPoint;
import app.model.Coordinates;
import model.Offer;
import app.locator.ServiceLocator;

/**
 * Returns offers directly from the api by company id
 */
public final class OfferLoadTask implements Runnable {
    public final ApiClient manager;
    public int companyId;
    /**
     * Gets a list holding Offer objects. After a failure it is empty or holds only the offers
     * parsed before the error.
     */
    public Callback<ArrayList<Coordinates>> callback;

    public OfferLoadTask(ApiClient manager, int companyId, CompanyItem.OffersCallback callback) {
        this.manager = manager;
        this.companyId = companyId;
        this.callback = callback;
    }

    @Override
    public void run() {
        Callback<ArrayList<Coordinates>> callback = this.callback;
        ApiClient manager = this.manager;
        int companyId = this.companyId;
        ArrayList<Coordinates> offerList = new ArrayList<>();
        // Initial capacity of two, matching the two parameters put below.
        ContentValues parameters = new ContentValues(2);
        parameters.put("empresaId", companyId + "");
        parameters.put("retrieveGeolocations", "true");

        try {
            JSONObject data = manager.requestWithFallback(ApiClient.offersByCompanyRoute, parameters, null);

            // A null or absent error field is treated as success. A non-zero code throws, so no
            // offers are returned.
            if (!data.isNull("error") && data.getInt("error") != 0) {
                throw new ApiException("Obteniendo ofertas de la empresa: " + data.getInt("error"));
            } else {
                JSONArray responseOffers = data.getJSONArray("ofertas");
                for (int o = 0; o < responseOffers.length(); o++) {
                    Offer offer = new Offer();
                    JSONObject item = responseOffers.getJSONObject(o);
                    offer.id = item.getInt("id");
                    offer.companyId = item.getInt("empresa_id");
                    offer.title = item.getString("titulo");
                    if (!item.isNull("descripcion")) {
                        offer.description = item.getString("descripcion");
                    }
                    offer.endDate = item.getString("fecha_fin");
                    // imagen_id, tokappuser_id and puntuacion default to 0 when null, while
                    // descripcion, telefono and permitir_comentario are simply left unset.
                    if (!item.isNull("imagen_id")) {
                        offer.imageId = item.getInt("imagen_id");
                    } else {
                        offer.imageId = 0;
                    }
                    if (!item.isNull("tokappuser_id")) {
                        offer.appUserId = item.getInt("tokappuser_id");
                    } else {
                        offer.appUserId = 0;
                    }
                    if (!item.isNull("permitir_comentario")) {
                        offer.allowComments = item.getInt("permitir_comentario");
                    }
                    // direccion, email, fecha_fin, titulo, both ids and the coordinates have no
                    // null checks. If one is missing, reading it throws and ends the loop, and the
                    // offers already added are still delivered.
                    offer.address = item.getString("direccion");
                    if (!item.isNull("telefono")) {
                        offer.phone = item.getString("telefono");
                    }
                    offer.email = item.getString("email");
                    if (!item.isNull("puntuacion")) {
                        offer.score = item.getInt("puntuacion");
                    } else {
                        offer.score = 0;
                    }
                    GeoPoint location = new GeoPoint(
                            item.getDouble("latitude"),
                            item.getDouble("longitude")
                    );
                    offer.location = location;
                    // Every loaded offer is marked active with 1.
                    offer.active = 1;

                    // add to the offer list
                    offerList.add(offer);
                }
            }
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
        }

        // Called exactly once per run, also after an exception, which is caught and logged above.
        callback.onResult(offerList);
    }
}
