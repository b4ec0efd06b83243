/*
 * Hands the country list loaded for ValidarTlfFBAccountKitNuevo to ValidarTlfSetupRunnable on the
 * activity's UI thread. The list is passed as it arrives, with no null check here.
 */
package app.listeners3;

import com.QuariMex.pulpiandroid.ValidarTlfFBAccountKitNuevo;
import app.callbacks.Callback;

import java.util.ArrayList;

public final class ValidarTlfListCallback implements Callback {
    public final ValidarTlfFBAccountKitNuevo validarActivity;

    public ValidarTlfListCallback(ValidarTlfFBAccountKitNuevo validarActivity) {
        this.validarActivity = validarActivity;
    }

    @Override
    public final void onResult(Object object) {
        ArrayList countryList = (ArrayList) object;
        this.validarActivity.runOnUiThread(new ValidarTlfSetupRunnable(this, countryList));
    }
}
