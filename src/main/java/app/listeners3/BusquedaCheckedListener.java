/*
 * Copies the checked state of a compound button into the search activity's primaryFilterEnabled
 * flag on every change, so the flag always matches the latest toggle.
 */
package app.listeners3;

import android.widget.CompoundButton;

import com.QuariMex.pulpiandroid.BusquedaActivity;

public final class BusquedaCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final BusquedaActivity activity;

    public BusquedaCheckedListener(BusquedaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.primaryFilterEnabled = isChecked;
    }
}
