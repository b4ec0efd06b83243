package model;

import android.content.ContentValues;

import org.json.JSONObject;

import app.api.ApiClient;
import app.callbacks.Callback;
import app.locator.ServiceLocator;
import app.model.Coordinates;

/**
 * An offer on the map (type 1). company is the company that publishes it, once loaded. Dates
 * are "yyyy-MM-dd HH:mm:ss"; an oldPrice of -1 means the offer shows no prices.
 */
public class Offer extends Coordinates {
    public Coordinates company;
    public String startDate;
    public String endDate;
    public double price;
    public double oldPrice = -1.0d;
    public int allowComments;
    public int active;

    public Offer() {
        this.type = 1;
    }

    /**
     * Fetches the offer by id on a new thread and hands it to the callback. A failed request is
     * logged and the offer is handed over with what it already held.
     */
    public final void load(final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ContentValues parameters = new ContentValues(1);
                    parameters.put("ofertaId", id + "");
                    JSONObject data = ApiClient.requestWithFallback(ApiClient.offerByIdRoute, parameters, null);
                    if (!data.isNull("error") && data.getInt("error") != 0) {
                        throw new Exception("Obteniendo la oferta: " + data.getInt("error"));
                    }
                    JSONObject item = data.getJSONObject("oferta");
                    companyId = item.getInt("empresa_id");
                    title = item.getString("titulo");
                    if (!item.isNull("descripcion")) {
                        description = item.getString("descripcion");
                    }
                    if (!item.isNull("fecha_inicio")) {
                        startDate = item.getString("fecha_inicio");
                    }
                    if (!item.isNull("fecha_fin")) {
                        endDate = item.getString("fecha_fin");
                    }
                    if (!item.isNull("precio_anterior")) {
                        oldPrice = item.getDouble("precio_anterior");
                        price = item.getDouble("precio");
                    }
                    if (!item.isNull("imagen_id")) {
                        imageId = item.getInt("imagen_id");
                    }
                    if (!item.isNull("permitir_comentario")) {
                        allowComments = item.getInt("permitir_comentario");
                    }
                    if (!item.isNull("puntuacion")) {
                        score = item.getInt("puntuacion");
                    }
                    readCommon(item);
                } catch (Exception e) {
                    ServiceLocator.getErrorLogger().log(e);
                }
                callback.onResult(Offer.this);
            }
        }).start();
    }

    /** Keeps the loaded company on the offer before passing it on. */
    public final class CompanyCallback implements Callback<Coordinates> {
        public final Callback next;

        public CompanyCallback(Callback next) {
            this.next = next;
        }

        @Override
        public void onResult(Coordinates result) {
            company = result;
            next.onResult(result);
        }
    }
}
