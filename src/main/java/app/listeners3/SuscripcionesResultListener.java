/*
 * Handles the result of sending company subscription changes. The pending subscription states are
 * cleared in either case, a toast reports success or failure, and changed is reset only on
 * success.
 */
package app.listeners3;

import android.widget.Toast;

import app.callbacks.Callback;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.SuscripcionEmpresa;

public final class SuscripcionesResultListener implements Callback {

    public final SuscripcionEmpresa empresa;

    public SuscripcionesResultListener(SuscripcionEmpresa empresa) {
        this.empresa = empresa;
    }

    @Override
    public final void onResult(Object data) {
        Boolean result = (Boolean) data;
        this.empresa.subscriptionStates.clear();

        // Unboxing the Boolean throws if the result is null.
        if (result) {
            Toast.makeText(this.empresa.getBaseContext(), R.string.exitoEnvioSuscripciones, Toast.LENGTH_LONG).show();
            this.empresa.changed = false;
        } else {
            Toast.makeText(this.empresa.getBaseContext(), R.string.falloEnvioSuscripciones, Toast.LENGTH_LONG).show();
            // On failure changed is set back to true, even though the pending states above were
            // already cleared.
            this.empresa.changed = true;
        }
    }
}
