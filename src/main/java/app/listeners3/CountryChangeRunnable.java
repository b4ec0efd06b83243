/*
 * Closes the country-editing screen reached through its owner callback and, when an exception was
 * passed in, logs its message at debug level.
 */
package app.listeners3;

import android.util.Log;

public final class CountryChangeRunnable implements Runnable {
    public final EditarPaisAreaCodeErrorCallback owner;
    public final Exception error;

    public CountryChangeRunnable(EditarPaisAreaCodeErrorCallback owner, Exception error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        this.owner.editarPais.finish();
        if (error != null) {
            // String.valueOf turns a null message into the text "null" instead of failing.
            Log.d("Cambiado pais --", String.valueOf(error.getMessage()));
            this.owner.editarPais.finish();
        }
    }
}
