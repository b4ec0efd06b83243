package com.QuariMex.pulpiandroid;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener that cancels the dialog it was built with. Like any Dialog.cancel call, this also
 * fires the dialog's cancel listener if one is set.
 */
public final class DialogCancelClickListener implements View.OnClickListener {

    public final Dialog dialog;

    public DialogCancelClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.cancel();
    }
}
