/*
 * Marks a tapped country as selected in the LoginActivity country list by storing its position in
 * the adapter's selectedPosition.
 */
package app.listeners3;

import android.view.View;
import android.widget.AdapterView;

import com.QuariMex.pulpiandroid.LoginActivity;

import app.ui.CountryAdapter;

public final class LoginCountryItemClickListener implements AdapterView.OnItemClickListener {
    public final LoginActivity loginActivity;

    public LoginCountryItemClickListener(LoginActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        CountryAdapter countriesAdapter = this.loginActivity.listAdapter;
        countriesAdapter.selectedPosition = i;
        // The adapter is told to redraw so the rows show the new selection straight away.
        countriesAdapter.notifyDataSetChanged();
    }
}
