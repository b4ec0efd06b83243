/*
 * Dialog button handler that does nothing, because AlertDialog dismisses itself after any button
 * click.
 */
package app.listeners3;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
