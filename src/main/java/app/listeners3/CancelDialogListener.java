/*
 * Cancels a dialog on click: as a dialog button it cancels the dialog that sent the click, and as
 * a view listener it cancels the dialog stored at construction.
 */
package app.listeners3;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

public final class CancelDialogListener implements DialogInterface.OnClickListener, View.OnClickListener {
    // The dialog a cancel button inside its own layout closes (onClick(View)).
    public final Dialog dialog;

    /**
     * Leaves dialog null, so an instance built this way suits only the dialog-button role.
     */
    public CancelDialogListener() {
        this(null);
    }

    public CancelDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
    }
}
