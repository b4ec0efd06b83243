package app.listeners3;

import android.app.Activity;

import app.callbacks.Callback;

/**
 * The network-problem callback of a session screen (BaseSessionActivity.onStart), which keeps the
 * screen the warning (AvisoRedDefectuosaRunnable) is shown over.
 */
public abstract class AvisoRedOwner implements Callback {
    public final Activity activity;

    public AvisoRedOwner(Activity activity) {
        this.activity = activity;
    }
}
