package com.QuariMex.pulpiandroid;

import androidx.appcompat.widget.SearchView;

/**
 * Close listener of the chat's SearchView; it keeps the default close behaviour.
 */
public final class ChatSearchViewListener implements SearchView.OnCloseListener {

    public final Chat chat;

    public ChatSearchViewListener(Chat chat) {
        this.chat = chat;
    }

    @Override
    public final boolean onClose() {
        return false;
    }
}
