/*
 * Dialog button handler that closes the AlertDialog it was built with and then reports true to its
 * callback.
 */
package app.listeners3;

import android.content.DialogInterface;

import app.callbacks.Callback;
import com.QuariMex.pulpiandroid.Chat;
import model.Contact;

public final class ChatDismissListener implements DialogInterface.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;
    public final Callback callback;

    public ChatDismissListener(androidx.appcompat.app.AlertDialog d, Callback callback) {
        this.dialog = d;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        androidx.appcompat.app.AlertDialog shownDialog = ChatDismissListener.this.dialog;
        Callback callback = ChatDismissListener.this.callback;
        Contact contact = Chat.selectedContact;
        // The dialog is dismissed before the callback runs, so the callback always sees it already
        // closed.
        shownDialog.dismiss();
        callback.onResult(true);
    }
}
