package app.listeners3;

import android.content.DialogInterface;

// Dialog button listener that does nothing.
public final class NoOpClickListener implements DialogInterface.OnClickListener {

    /**
     * Clicking a dialog button already dismisses the dialog, so nothing more is needed here.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
