/*
 * Applies the search filter dialog by turning the two filter flags kept on BusquedaActivity into a
 * single filterMode, and closes the dialog only when at least one filter is on.
 */
package app.listeners3;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.BusquedaActivity;

public final class BusquedaApplyListener implements View.OnClickListener {
    public final BusquedaActivity busquedaActivity;
    public final AlertDialog dialog;

    public BusquedaApplyListener(BusquedaActivity busquedaActivity, AlertDialog alertDialog) {
        this.busquedaActivity = busquedaActivity;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View v) {
        // Both flags give mode 2 and the primary flag alone gives 0; every other case gives 1,
        // including neither flag set.
        if (this.busquedaActivity.primaryFilterEnabled && this.busquedaActivity.secondaryFilterEnabled) {
            this.busquedaActivity.filterMode = 2;
        } else if (this.busquedaActivity.primaryFilterEnabled) {
            this.busquedaActivity.filterMode = 0;
        } else {
            this.busquedaActivity.filterMode = 1;
        }

        // With no filter on, the dialog stays open and a long toast asks the user to pick one.
        if (this.busquedaActivity.primaryFilterEnabled || this.busquedaActivity.secondaryFilterEnabled) {
            this.dialog.dismiss();
        } else {
            Toast.makeText(this.busquedaActivity.getBaseContext(), R.string.seleccinarUnFiltro, Toast.LENGTH_LONG).show();
        }
    }
}
