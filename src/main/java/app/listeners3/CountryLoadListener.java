package app.listeners3;

import com.QuariMex.pulpiandroid.EditarPaisActivity;

import java.util.ArrayList;

import app.callbacks.Callback;
import model.Country;

/**
 * Receives the country list for EditarPaisActivity and hands it to the UI thread.
 */
public final class CountryLoadListener implements Callback<ArrayList<Country>> {
    public final EditarPaisActivity activity;

    public CountryLoadListener(EditarPaisActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(ArrayList<Country> countries) {
        this.activity.runOnUiThread(new CountrySource(this, countries));
    }
}
