/*
 * Click handler for a dialog's buttons that dismisses the AlertDialog it was built with.
 * buttonAction records which button it was created for.
 */
package app.listeners3;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

public final class EditarPaisDialogDismissClickListener implements View.OnClickListener {
    public final int buttonAction;
    public final AlertDialog dialog;

    public EditarPaisDialogDismissClickListener(AlertDialog alertDialog, int i) {
        this.buttonAction = i;
        this.dialog = alertDialog;
    }


    @Override
    public void onClick(View view) {
        // Every branch, the default included, dismisses the same dialog, so any buttonAction value
        // has the same effect.
        switch (this.buttonAction) {
            case 0: {
                Dialog alertDialog = this.dialog;

                //Cerramos el AlertDialog
                alertDialog.dismiss();

                break;
            }
            case 1: {
                Dialog alertDialog = this.dialog;

                alertDialog.dismiss();

                break;
            }
            default: {
                Dialog alertDialog = this.dialog;

                alertDialog.dismiss();

                break;
            }
        }
    }
}
