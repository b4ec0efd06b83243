package com.QuariMex.pulpiandroid;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens and closes the emoticon panel. The first opening loads the first set; the keyboard is
 * hidden while the panel shows.
 */
public final class ChatEmoticonToggleListener implements View.OnClickListener {

    public final Chat chat;

    public ChatEmoticonToggleListener(Chat chat) {
        this.chat = chat;
    }

    @Override
    public final void onClick(View view) {
        Chat chat = this.chat;
        View panel = chat.views().emoticonLayout;

        if (panel.getVisibility() == View.VISIBLE) {
            panel.setVisibility(View.GONE);
            return;
        }

        InputMethodManager imm = (InputMethodManager) chat.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(chat.views().input.getWindowToken(), 0);

        if (!chat.initialized) {
            Chat.loadEmoticonSet(chat, 1);
            chat.initialized = true;
        } else {
            panel.setVisibility(View.VISIBLE);
        }
    }
}
