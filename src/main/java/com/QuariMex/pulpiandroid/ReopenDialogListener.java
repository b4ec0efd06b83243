package com.QuariMex.pulpiandroid;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Dialog button listener that shows the dialog it holds again, whichever button or dialog fired
 * it. ForgotPinClickListener uses it to return to the PIN dialog.
 */
public final class ReopenDialogListener implements DialogInterface.OnClickListener {

    public final Dialog dialog;

    public ReopenDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.dialog.show();
    }
}
