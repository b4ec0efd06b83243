package app.model;

import android.content.ContentValues;

import java.util.ArrayList;

import org.json.JSONObject;

import app.api.ApiClient;
import app.callbacks.Callback;
import app.locator.ServiceLocator;

/**
 * A company on the map (type 2). Its id and companyId are both the company's id. offers holds
 * its offers once loaded; subscriptionId is nonzero when the company offers subscriptions.
 * shortDescription is the summary shown in lists, longDescription the full text.
 */
public class CompanyItem extends Coordinates {
    public String shortDescription;
    public String longDescription;
    public String website;
    public boolean hasOffers;
    public int subscriptionId;
    public ArrayList<Coordinates> offers;

    public CompanyItem() {
        this.type = 2;
    }

    /**
     * Fetches the company by companyId on a new thread and hands it to the callback. A failed
     * request is logged and the company is handed over with what it already held.
     */
    public final void load(final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ContentValues parameters = new ContentValues(1);
                    parameters.put("empresaId", companyId + "");
                    JSONObject data = ApiClient.requestWithFallback(ApiClient.companyByIdRoute, parameters, null);
                    if (!data.isNull("error") && data.getInt("error") != 0) {
                        throw new Exception("Obteniendo la empresa: " + data.getInt("error"));
                    }
                    JSONObject item = data.getJSONObject("empresa");
                    id = companyId;
                    title = item.getString("nombre");
                    if (!item.isNull("shortDescription")) {
                        shortDescription = item.getString("shortDescription");
                    }
                    if (!item.isNull("descripcion")) {
                        longDescription = item.getString("descripcion");
                    }
                    if (!item.isNull("logo_id")) {
                        imageId = item.getInt("logo_id");
                    }
                    if (!item.isNull("sector_id")) {
                        sectorId = item.getInt("sector_id");
                    }
                    if (!item.isNull("score")) {
                        score = (float) item.getDouble("score");
                    }
                    if (!item.isNull("urlweb")) {
                        website = item.getString("urlweb");
                    }
                    if (!item.isNull("suscripcion_id")) {
                        subscriptionId = item.getInt("suscripcion_id");
                    }
                    readCommon(item);
                } catch (Exception e) {
                    ServiceLocator.getErrorLogger().log(e);
                }
                callback.onResult(CompanyItem.this);
            }
        }).start();
    }

    /** Keeps the loaded offers on the company before passing them on. */
    public final class OffersCallback implements Callback<ArrayList<Coordinates>> {
        public final Callback next;

        public OffersCallback(Callback next) {
            this.next = next;
        }

        @Override
        public void onResult(ArrayList<Coordinates> result) {
            offers = result;
            next.onResult(result);
        }
    }
}
