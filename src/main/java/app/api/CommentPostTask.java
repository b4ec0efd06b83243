package app.api;

import android.content.ContentValues;
import android.os.AsyncTask;

import org.json.JSONObject;

import app.callbacks.Callback;
import app.database.ProfileStore;
import app.errors.ApiException;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.model.Coordinates;
import app.registry.AppRegistry;

/**
 * Posts a comment, with an optional picture (photoPath, null for none), on an offer (place type 1)
 * or a company (type 2) to the geoposition server. The callback gets Boolean.TRUE when the server
 * took it; any failure is logged and gives Boolean.FALSE.
 */
public final class CommentPostTask extends AsyncTask<Void, Void, Boolean> {

    public final ApiClient api;
    public final int id;
    public final String text;
    public final Callback callback;
    public final Coordinates place;
    public final String photoPath;

    public CommentPostTask(ApiClient api, int id, String text, Callback callback, Coordinates place, String photoPath) {
        this.api = api;
        this.id = id;
        this.text = text;
        this.callback = callback;
        this.place = place;
        this.photoPath = photoPath;
    }

    @Override
    public final Boolean doInBackground(Void... params) {
        try {
            ContentValues values = new ContentValues();
            String[] route;
            if (place.type == 1) {
                values.put("ofertaId", "" + id);
                route = ApiClient.commentOfferRoute;
            } else if (place.type == 2) {
                values.put("empresaId", "" + id);
                route = ApiClient.commentCompanyRoute;
            } else {
                throw new Exception("El tipo de ubicación no está soportado.");
            }
            values.put("texto", text);
            // The geoposition server takes no session: the author goes by the profile's id.
            values.put("userId", "" + ((ProfileStore) AppRegistry.getProfileStore()).getProfile().id);
            JSONObject data = ApiClient.requestWithFallback(route, values,
                    photoPath == null || photoPath.equals("") ? null : photoPath);
            if (!data.isNull("error") && data.getInt("error") != 0) {
                throw new ApiException("Enviando comentario: " + data.getInt("error"));
            }
            return Boolean.TRUE;
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
            return Boolean.FALSE;
        }
    }

    @Override
    public final void onPostExecute(Boolean result) {
        callback.onResult(result);
    }
}
