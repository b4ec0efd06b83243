package ui;

import android.app.AlertDialog;
import android.view.View;

import app.callbacks.Callback;

/**
 * Cancel button of a chat dialog: closes the dialog and reports false to the callback. kind 0 is
 * the block dialog, the only one that uses it.
 */
public final class ChatCancelClickListener implements View.OnClickListener {

    public final int kind;
    public final AlertDialog dialog;
    public final Callback<Boolean> callback;

    public ChatCancelClickListener(int kind, AlertDialog dialog, Callback<Boolean> callback) {
        this.kind = kind;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        this.callback.onResult(Boolean.FALSE);
    }
}
