/*
 * Casts an asynchronous error result to Exception and posts a CountryChangeRunnable carrying it to
 * the EditarPaisActivity UI thread, so the runnable's view work runs there whatever thread
 * delivers the result.
 */
package app.listeners3;

import com.QuariMex.pulpiandroid.EditarPaisActivity;

import app.callbacks.Callback;

public final class EditarPaisAreaCodeErrorCallback implements Callback {
    public final EditarPaisActivity editarPais;

    public EditarPaisAreaCodeErrorCallback(EditarPaisActivity editarPaisActivity) {
        this.editarPais = editarPaisActivity;
    }

    @Override
    public final void onResult(Object o) {
        Exception exception = (Exception) o;
        this.editarPais.runOnUiThread(new CountryChangeRunnable(this, exception));
    }
}
