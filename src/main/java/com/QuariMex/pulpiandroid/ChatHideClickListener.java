/*
 * Click listener that hides the chat's bottom bar by setting it to GONE. The clicked view itself
 * is ignored, so any view can carry this listener.
 */
package com.QuariMex.pulpiandroid;

import android.view.View;

public final class ChatHideClickListener implements View.OnClickListener {

    public final Chat chat;

    public ChatHideClickListener(Chat chat) {
        this.chat = chat;
    }

    @Override
    public final void onClick(View view) {
        Chat chat = this.chat;
        model.Contact contact = Chat.selectedContact;
        chat.getBinding().bottomBar.setVisibility(View.GONE);
    }
}
