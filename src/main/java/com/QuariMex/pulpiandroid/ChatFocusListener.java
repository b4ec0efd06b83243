package com.QuariMex.pulpiandroid;

import android.view.View;

/**
 * When the text box takes the focus the emoticon panel closes.
 */
public final class ChatFocusListener implements View.OnFocusChangeListener {

    public final Chat chat;

    public ChatFocusListener(Chat chat) {
        this.chat = chat;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.chat.views().emoticonLayout.setVisibility(View.GONE);
        }
    }
}
