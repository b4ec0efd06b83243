/*
 * Confirms a country choice from a list dialog. It stores the checked position, looks up and
 * displays that country, sends it through applyPhoneUpdate with no number, and dismisses the
 * dialog. The update result is passed to EditarPaisErrorLogger on the UI thread.
 */
package app.listeners3;

import android.app.AlertDialog;
import android.view.View;

import app.locator.ServiceLocator;
import app.callbacks.Callback;
import app.session.SessionManager;

import com.QuariMex.pulpiandroid.SeleccionMetodoRegistro;

public final class SeleccionMetodoClickListener implements View.OnClickListener {

    public final AlertDialog dialog;
    public final SeleccionMetodoRegistro registro;

    public SeleccionMetodoClickListener(SeleccionMetodoRegistro registro, AlertDialog dialog) {
        this.registro = registro;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        int checked = this.registro.listView.getCheckedItemPosition();
        // With nothing checked (-1), the previous seleccionCountryIndex is kept, so the earlier
        // choice is applied again.
        if (checked != -1) {
            this.registro.seleccionCountryIndex = checked;
        }

        SeleccionMetodoRegistro registro = this.registro;
        registro.seleccionCountry = registro.items.get(registro.seleccionCountryIndex);
        SeleccionMetodoRegistro registro2 = this.registro;
        registro2.nombrePais.setText(registro2.seleccionCountry.name);

        ((SessionManager) ServiceLocator.sessionManager()).applyPhoneUpdate(this.registro.seleccionCountry, null,
                new Callback() {
                    @Override
                    public final void onResult(Object result) {
                        // The result is cast to Exception; a null result makes the logger do
                        // nothing.
                        Exception error = (Exception) result;
                        SeleccionMetodoClickListener.this.registro.runOnUiThread(new EditarPaisErrorLogger(error));
                    }
                });

        // The dialog is dismissed right after the update is requested, without waiting for its
        // callback.
        this.dialog.dismiss();
    }
}
