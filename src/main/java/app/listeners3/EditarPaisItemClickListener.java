/*
 * Marks a tapped country as selected in the EditarPaisActivity country list by storing the
 * position in the adapter's selectedPosition.
 */
package app.listeners3;

import android.view.View;
import android.widget.AdapterView;

import com.QuariMex.pulpiandroid.EditarPaisActivity;

import app.ui.CountryAdapter;

public final class EditarPaisItemClickListener implements AdapterView.OnItemClickListener {
    public final EditarPaisActivity activity;

    public EditarPaisItemClickListener(EditarPaisActivity editarPaisActivity) {
        this.activity = editarPaisActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        CountryAdapter countriesAdapter = this.activity.countryAdapter;
        countriesAdapter.selectedPosition = i;
        // The adapter is told to redraw so that rows reflect the new selectedPosition now instead
        // of at some later refresh.
        countriesAdapter.notifyDataSetChanged();
    }
}
