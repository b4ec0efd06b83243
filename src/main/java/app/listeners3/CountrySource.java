package app.listeners3;

import android.view.View;
import android.widget.Toast;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.EditarPaisActivity;

import java.util.ArrayList;

import app.listeners.ClickDispatcher;
import app.locator.ServiceLocator;
import app.model.UserData;
import model.Country;

/**
 * Fills EditarPaisActivity with the loaded countries on the UI thread: the user's current country
 * is preselected (the first one otherwise), and tapping the country name opens the list. A null
 * list means the server could not be reached.
 */
public final class CountrySource implements Runnable {
    public final CountryLoadListener owner;
    public final ArrayList<Country> countries;

    public CountrySource(CountryLoadListener owner, ArrayList<Country> countries) {
        this.owner = owner;
        this.countries = countries;
    }

    @Override
    public final void run() {
        EditarPaisActivity activity = this.owner.activity;
        if (this.countries == null) {
            Toast.makeText(activity, activity.getString(R.string.errorComunicacionServidor), Toast.LENGTH_LONG).show();
            return;
        }
        activity.countries = this.countries;
        if (this.countries.isEmpty()) {
            return;
        }
        UserData user = ServiceLocator.getSessionManager().currentUser();
        activity.selectedIndex = 0;
        for (int i = 0; i < this.countries.size(); i++) {
            Country country = this.countries.get(i);
            if (user != null && country.code != null && country.code.equalsIgnoreCase(user.countryCode)) {
                activity.selectedIndex = i;
                break;
            }
        }
        activity.selectedCountry = this.countries.get(activity.selectedIndex);
        activity.countryNameView.setText(activity.selectedCountry.name);
        activity.areaCodeEnabled = activity.selectedCountry.askAreaCode;
        activity.areaLayout.setVisibility(activity.areaCodeEnabled ? View.VISIBLE : View.GONE);
        activity.countryNameView.setOnClickListener(new ClickDispatcher(this, 8));
    }
}
