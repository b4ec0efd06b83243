/*
 * Carries an asynchronous error back to EditarPaisActivity's UI thread. onResult casts the value
 * to Exception, so a value of any other type throws ClassCastException.
 */
package app.listeners3;

import com.QuariMex.pulpiandroid.EditarPaisActivity;

import app.callbacks.Callback;

// Hands the received exception to EditarPaisErrorLogRunnable on the UI thread.
public final class EditarPaisErrorCallback implements Callback {

    public final EditarPaisActivity activity;

    public EditarPaisErrorCallback(EditarPaisActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object value) {
        Exception ex = (Exception) value;
        activity.runOnUiThread(new EditarPaisErrorLogRunnable(ex));
    }
}
