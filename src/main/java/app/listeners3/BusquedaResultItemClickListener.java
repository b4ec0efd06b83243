/*
 * Opens MapaActivity on a tapped search result by first writing its inputs into MapaActivity's
 * static fields: no search text, the result's own index, and this activity's filter id, filter
 * mode and location.
 */
package app.listeners3;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.QuariMex.pulpiandroid.BusquedaActivity;
import com.QuariMex.pulpiandroid.MapaActivity;

public final class BusquedaResultItemClickListener implements AdapterView.OnItemClickListener {
    public final BusquedaActivity activity;

    public BusquedaResultItemClickListener(BusquedaActivity busquedaActivity) {
        this.activity = busquedaActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        MapaActivity.searchText = null;
        // Position i indexes activity.results directly, so the rows on screen must be in the same
        // order as that list.
        MapaActivity.resultIndex = this.activity.results.get(i).index;
        MapaActivity.filterId = this.activity.filterId;
        MapaActivity.filterType = this.activity.filterMode;
        // A null location leaves any earlier MapaActivity.location in place rather than clearing
        // it.
        if (this.activity.location != null) {
            MapaActivity.location = this.activity.location;
        }
        Intent intent = new Intent();
        intent.setClass(this.activity, MapaActivity.class);
        this.activity.startActivity(intent);
    }
}
