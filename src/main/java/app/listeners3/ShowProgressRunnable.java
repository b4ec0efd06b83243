package app.listeners3;

import com.QuariMex.pulpiandroid.VerificarTelefonoFirebase;

/**
 * Shows VerificarTelefonoFirebase's wait dialog, posted to its UI thread.
 */
public final class ShowProgressRunnable implements Runnable {
    public final VerificarTelefonoFirebase activity;

    public ShowProgressRunnable(VerificarTelefonoFirebase activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.showProgress();
    }
}
