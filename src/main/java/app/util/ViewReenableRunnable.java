package app.util;

import android.view.View;

/**
 * Enables the view again; posted with a delay after a tap disabled it, so quick repeated taps
 * are ignored.
 */
public final class ViewReenableRunnable implements Runnable {

    public final View view;

    public ViewReenableRunnable(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.setEnabled(true);
    }
}
