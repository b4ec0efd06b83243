/*
 * Runnable posted to the UI thread after a country update; it writes a fixed debug log line only
 * when an error was passed.
 */
package app.listeners3;

import android.util.Log;

public final class EditarPaisErrorLogger implements Runnable {

    public final Exception error;

    public EditarPaisErrorLogger(Exception error) {
        this.error = error;
    }

    @Override
    public final void run() {
        if (this.error != null) {
            Log.d("Editar pais --", "Error -");
        }
    }
}
