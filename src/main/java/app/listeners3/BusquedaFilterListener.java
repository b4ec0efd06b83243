/*
 * Mirrors a checkbox state into BusquedaActivity.secondaryFilterEnabled, which
 * BusquedaApplyListener reads when the filter dialog is applied to pick filterMode.
 */
package app.listeners3;

import android.widget.CompoundButton;

import com.QuariMex.pulpiandroid.BusquedaActivity;

public final class BusquedaFilterListener implements CompoundButton.OnCheckedChangeListener {
    public final BusquedaActivity busqueda;

    public BusquedaFilterListener(BusquedaActivity busqueda) {
        this.busqueda = busqueda;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.busqueda.secondaryFilterEnabled = isChecked;
    }
}
