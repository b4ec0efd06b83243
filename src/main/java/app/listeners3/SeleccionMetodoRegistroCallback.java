/*
 * Receives the country list loaded for SeleccionMetodoRegistro. A null result shows a long toast
 * with the server-communication error; any other list goes to SeleccionMetodoListRunnable, posted
 * to the activity's UI thread.
 */
package app.listeners3;

import android.widget.Toast;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.SeleccionMetodoRegistro;

import java.util.ArrayList;

import app.callbacks.Callback;
import app.logging.ErrorLogger;
import app.locator.ServiceLocator;

public final class SeleccionMetodoRegistroCallback implements Callback {
    public final SeleccionMetodoRegistro registroActivity;

    public SeleccionMetodoRegistroCallback(SeleccionMetodoRegistro registro) {
        this.registroActivity = registro;
    }

    @Override
    public final void onResult(Object object) {
        ArrayList countryList = (ArrayList) object;
        // Only null counts as failure here; an empty list is passed on like any other.
        if (countryList == null) {
            try {
                Toast.makeText(this.registroActivity, this.registroActivity.getString(R.string.errorComunicacionServidor), Toast.LENGTH_LONG).show();
                return;
            } catch (Exception e) {
                ((ErrorLogger) ServiceLocator.getLogger()).log(e);
                return;
            }
        }
        this.registroActivity.runOnUiThread(new SeleccionMetodoListRunnable(this, countryList));
    }
}
