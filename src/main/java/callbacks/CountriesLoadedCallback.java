package callbacks;

import android.view.View;
import android.widget.Toast;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.LoginActivity;

import java.util.ArrayList;

import app.callbacks.Callback;
import app.config.AppConfig;
import model.Country;

/**
 * Receives the country list for LoginActivity. The device's country is preselected; the area code
 * field shows only for a country that asks for one. A null list means the server could not be
 * reached.
 */
public final class CountriesLoadedCallback implements Callback<ArrayList<Country>> {
    public final LoginActivity activity;

    public CountriesLoadedCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(final ArrayList<Country> countries) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (countries == null) {
                    Toast.makeText(activity, activity.getString(R.string.errorComunicacionServidor), Toast.LENGTH_LONG).show();
                    return;
                }
                activity.itemList = countries;
                if (countries.isEmpty()) {
                    return;
                }
                String countryCode = AppConfig.getServiceFactory().getCountryCode();
                activity.selectedIndex = 0;
                for (int i = 0; i < countries.size(); i++) {
                    if (countries.get(i).code != null && countries.get(i).code.equalsIgnoreCase(countryCode)) {
                        activity.selectedIndex = i;
                        break;
                    }
                }
                activity.selectedItem = countries.get(activity.selectedIndex);
                activity.areaNameView.setText(activity.selectedItem.name);
                activity.autoLoginEnabled = activity.selectedItem.askAreaCode;
                activity.areaLayout.setVisibility(activity.selectedItem.askAreaCode ? View.VISIBLE : View.GONE);
            }
        });
    }
}
