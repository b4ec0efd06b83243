/*
 * Starts a free-text map search. The typed query is moved from the field into MapaActivity's
 * static fields together with the activity's filter and location, the soft keyboard is hidden, and
 * MapaActivity is started.
 */
package app.listeners3;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.QuariMex.pulpiandroid.BusquedaActivity;
import com.QuariMex.pulpiandroid.MapaActivity;

public final class BusquedaSearchClickListener implements View.OnClickListener {
    public final BusquedaActivity activity;
    public final EditText searchField;

    public BusquedaSearchClickListener(BusquedaActivity busquedaActivity, EditText editText) {
        this.activity = busquedaActivity;
        this.searchField = editText;
    }

    @Override
    public final void onClick(View view) {
        String query = this.searchField.getText().toString();
        // The text is captured before the field is cleared, so the query survives while the box is
        // left empty.
        this.searchField.setText("");
        MapaActivity.searchText = query;
        // -1 marks that no single result is chosen, unlike BusquedaResultItemClickListener, which
        // stores the tapped result's index.
        MapaActivity.resultIndex = -1;
        MapaActivity.filterId = this.activity.filterId;
        MapaActivity.filterType = this.activity.filterMode;
        // As with a tapped result, a null location keeps whatever MapaActivity.location already
        // holds.
        if (this.activity.location != null) {
            MapaActivity.location = this.activity.location;
        }
        ((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.searchField.getWindowToken(), 0);
        Intent intent = new Intent();
        intent.setClass(this.activity, MapaActivity.class);
        this.activity.startActivity(intent);
    }
}
