package app.ui;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;

import app.callbacks.Callback;
import model.Contact;

/**
 * Last step of the database cleanup after login: records in the "limpieza" preferences that the
 * installation has been cleaned, so the extra clean runs only once, then tells the callback.
 */
public final class CleanupTask extends AsyncTask<Void, Void, Void> {
    public final Callback<Contact> callback;

    public CleanupTask(Callback<Contact> callback) {
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        SharedPreferences settings = ApplicationService.context.getSharedPreferences("limpieza", 0);
        settings.edit().putBoolean("limpio", true).apply();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (callback != null) {
            callback.onResult(null);
        }
    }
}
