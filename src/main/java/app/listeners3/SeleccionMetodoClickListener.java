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
        int checked = this.registro.optionsList.getCheckedItemPosition();
        if (checked != -1) {
            this.registro.selectedIndex = checked;
        }

        SeleccionMetodoRegistro registro = this.registro;
        registro.selectedItem = registro.pendingItems.get(registro.selectedIndex);
        SeleccionMetodoRegistro registro2 = this.registro;
        registro2.countryName.setText(registro2.selectedItem.name);

        ((SessionManager) ServiceLocator.sessionManager()).applyPhoneUpdate(this.registro.selectedItem, null,
                new Callback() {
                    @Override
                    public final void onResult(Object result) {
                        Exception error = (Exception) result;
                        SeleccionMetodoClickListener.this.registro.runOnUiThread(new EditarPaisErrorLogger(error));
                    }
                });

        this.dialog.dismiss();
    }
}
