/*
 * Stores the tapped row as the country adapter's selectedPosition and calls notifyDataSetChanged,
 * so every visible row is rebound against the new position, not only the tapped row.
 */
package app.listeners3;

import android.view.View;
import android.widget.AdapterView;

import com.QuariMex.pulpiandroid.SeleccionMetodoRegistro;

import app.ui.CountryAdapter;

public final class RegistroItemClickListener implements AdapterView.OnItemClickListener {

    public final SeleccionMetodoRegistro registro;

    public RegistroItemClickListener(SeleccionMetodoRegistro registro) {
        this.registro = registro;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CountryAdapter adapter = this.registro.adapter;
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
    }
}
