/*
 * Sends an integer rating for a company or an offer in the background and returns a count field
 * from the reply to the callback on the UI thread. The runtime class of type picks both the id
 * parameter name and the endpoint, while type.type picks which reply field is read. Every failure
 * is logged and reported as 0.
 */
package app.api;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.QuariMex.pulpiandroid.RatingView;

import app.errors.ApiException;

import app.logging.ErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks.Callback;

import app.model.Coordinates;
import app.model.CompanyItem;
import model.Offer;

import app.locator.ServiceLocator;

public final class RateTask extends AsyncTask<Void, Void, Integer> {

    public Callback<Integer> callback;
    public final ServerClient api;
    public final Coordinates type;
    public int id;
    public float rating;

    public RateTask(final ServerClient apiClient, final int id, final float rating, final RatingView.RatingCallback callback, final Coordinates type) {
        this.api = apiClient;
        this.type = type;
        this.id = id;
        this.rating = rating;
        this.callback = callback;
    }

    @Override
    public final Integer doInBackground(final Void... params) {
        // Starts at 0, so each failure path, including an unmatched type value, reports 0.
        Integer numAccesos = 0;
        ContentValues contentValues = new ContentValues(2);
        if (type instanceof CompanyItem) contentValues.put("empresaId", "" + id);
        if (type instanceof Offer) contentValues.put("ofertaId", "" + id);
        // The float is truncated toward zero, so a rating of 3.7 is sent as "3".
        contentValues.put("valoracion", "" + (int)rating);
        try {
            // If type is neither CompanyItem nor Offer, no request is made and jsonObject stays
            // null. The next check then throws, which the generic catch turns into 0.
            JSONObject jsonObject = null;
            if (type instanceof CompanyItem) jsonObject = api.post("c=ServicioPerfecto&a=PuntuarEmpresa", contentValues, null);
            if (type instanceof Offer) jsonObject = api.post("c=ServicioPerfecto&a=PuntuarOferta", contentValues, null);
            // A nonzero error is raised as ApiException and ends as 0. A missing "error" key
            // counts as success on the next line.
            if (jsonObject != null && !jsonObject.isNull("error") && jsonObject.getInt("error") != 0) throw new ApiException("Enviando puntuación de la oferta: " + jsonObject.getInt("error"));
            if (jsonObject.isNull("error") || jsonObject.getInt("error") == 0)
                switch (type.type) {
                    case 1:     //oferta
                        numAccesos = jsonObject.getInt("puntuaroferta");
                        break;
                    case 2:     //empresa
                        numAccesos = jsonObject.getInt("puntuarempresa");
                        break;
                }
        }catch (final JSONException e) {
            ErrorLogger errorLogger = (ErrorLogger) ServiceLocator.getErrorLogger();
            errorLogger.log(e);
        }catch (final ApiException apiException) {
            ErrorLogger errorLogger = (ErrorLogger) ServiceLocator.getErrorLogger();
            errorLogger.log(apiException);
        }catch (final Exception e) {
            ErrorLogger errorLogger = (ErrorLogger) ServiceLocator.getErrorLogger();
            errorLogger.log(e);
        }
        return numAccesos;
    }

    @Override
    public final void onPostExecute(final Integer numAccesos) {
        callback.onResult(numAccesos);
    }
}
