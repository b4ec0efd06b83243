package app.listeners3;

import android.content.DialogInterface;

/**
 * Negative-button handler that only cancels the dialog. Cancelling also fires any cancel listener
 * set on the dialog.
 */
public final class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
