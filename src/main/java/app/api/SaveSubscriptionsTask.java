/*
 * Saves the chosen group and subscription ids on the server in the background and reports whether
 * it worked. doInBackground posts both lists as comma-joined strings and records a success flag.
 * onPostExecute then passes that flag to the callback if one is set.
 */
package app.api;

import android.content.ContentValues;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import app.listeners3.SuscripcionesResultListener;

import app.errors.ApiException;
import app.logging.ErrorLogger;
import app.callbacks.Callback;
import app.locator.ServiceLocator;

public final class SaveSubscriptionsTask extends AsyncTask<Void, Void, Void> {
    public final ServerClient api;
    public final ArrayList<String> groupIds;
    public final ArrayList<String> subscriptionIds;
    public final Callback callback;

    /**
     * Set in doInBackground before onPostExecute reads it. It is true only when the server's error
     * code is 0.
     */
    public Boolean success;

    public SaveSubscriptionsTask(ServerClient api, ArrayList<String> groupIds, ArrayList<String> subscriptionIds, SuscripcionesResultListener callback) {
        this.api = api;
        this.groupIds = groupIds;
        this.subscriptionIds = subscriptionIds;
        this.callback = callback;
    }

    @Override
    public Void doInBackground(Void... p1) {
        try {
            ContentValues parametros = new ContentValues();
            // Ids are joined with commas, so ["3", "7"] is sent as "3,7".
            parametros.put("gru", StringUtils.join(groupIds, ','));
            parametros.put("sus", StringUtils.join(subscriptionIds, ','));
            JSONObject responseJson = api.post("c=Grupos&a=guardarSuscripciones", parametros, null);

            // A missing error field also throws here, which leaves success false.
            if (responseJson.getInt("error") != 0) {
                throw new ApiException("Guardando sucripciones: " + responseJson.getInt("error"));
            }

            success = true;
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
            success = false;
        }

        return null;
    }

    @Override
    public void onPostExecute(Void s) {
        if (callback != null) {
            callback.onResult(success);
        }
    }
}
