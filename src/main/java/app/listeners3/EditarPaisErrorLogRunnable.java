/*
 * Runnable that writes a stored exception's message to the debug log. A null exception logs
 * nothing, and String.valueOf turns a null message into the text "null".
 */
package app.listeners3;

import android.util.Log;

public final class EditarPaisErrorLogRunnable implements Runnable {
    public final Exception exception;

    public EditarPaisErrorLogRunnable(Exception exception) {
        this.exception = exception;
    }

    @Override
    public final void run() {
        if (this.exception != null) {
            Log.d("Editar pais --", String.valueOf(this.exception.getMessage()));
        }
    }
}
