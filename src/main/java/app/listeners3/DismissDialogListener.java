/*
 * Dialog button handler that just dismisses whichever dialog delivered the click.
 */
package app.listeners3;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
