package com.QuariMex.pulpiandroid;

import java.util.Date;

import app.chat.TypingChatItem;

/**
 * Shows (typing true) or removes (typing false) the row telling that the contact is writing. It
 * touches the list, so it runs on the UI thread. Showing it records the moment in lastStateCheck,
 * from which the poller removes it again when nothing more is heard.
 */
public final class ChatStateUpdater implements Runnable {

    public final Chat chat;
    public final boolean typing;

    public ChatStateUpdater(Chat chat, boolean typing) {
        this.chat = chat;
        this.typing = typing;
    }

    @Override
    public final void run() {
        Chat chat = this.chat;
        if (this.typing) {
            chat.lastStateCheck = new Date().getTime();
            // addItem removes a previous typing row first, so there is never more than one
            TypingChatItem item = new TypingChatItem();
            chat.addItem(item, -1);
            chat.typingItem = item;
        } else if (chat.typingItem != null) {
            chat.adapter.remove(chat.typingItem);
            chat.typingItem = null;
            chat.adapter.notifyDataSetChanged();
        }
    }
}
