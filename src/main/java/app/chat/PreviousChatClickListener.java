/*
 * Click listener for the PreviousChatsItem button: it sets the static Chat.keepItems flag, then
 * calls the owning item's callback with null.
 */
package app.chat;

import android.view.View;

import com.QuariMex.pulpiandroid.Chat;

import app.callbacks.Callback;

public final class PreviousChatClickListener implements View.OnClickListener {
    public final PreviousChatsItem owner;

    public PreviousChatClickListener(PreviousChatsItem previousChatsItem) {
        this.owner = previousChatsItem;
    }

    @Override
    public final void onClick(View view) {
        // Set even when the callback is null.
        Chat.keepItems = true;
        Callback<Void> callback = this.owner.callback;
        if (callback != null) {
            callback.onResult(null);
        }
    }
}
