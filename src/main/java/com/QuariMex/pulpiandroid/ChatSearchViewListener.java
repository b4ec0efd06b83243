package com.QuariMex.pulpiandroid;

import androidx.appcompat.widget.SearchView;

/**
 * Holds the chat for the SearchView l_2 callback; it declares no methods of its own.
 */
public final class ChatSearchViewListener implements SearchView.l_2 {

    public final Chat chat;

    public ChatSearchViewListener(Chat chat) {
        this.chat = chat;
    }
}
