/*
 * Click handler that closes the AlertDialog it was built with.
 */
package app.listeners3;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.QuariMex.pulpiandroid.SeleccionMetodoRegistro;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final int kind;
    public final AlertDialog dialog;

    public DialogDismissClickListener(AlertDialog alertDialog, int i) {
        this.kind = i;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View v) {
        // kind 0 dismisses directly. Any other value takes the default branch, which also ends by
        // dismissing the dialog, so the visible result is the same for every kind.
        switch (this.kind) {
            case 0:
                this.dialog.dismiss();
                return;
            default:
                Dialog dialog = this.dialog;
                String str = SeleccionMetodoRegistro.googleAccountName;
                dialog.dismiss();
                return;
        }
    }
}
