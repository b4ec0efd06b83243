package com.QuariMex.pulpiandroid;

import android.view.View;

/**
 * Touching the text box closes the emoticon panel, so the keyboard takes its place.
 */
public final class ChatTextClickListener implements View.OnClickListener {

    public final Chat chat;

    public ChatTextClickListener(Chat chat) {
        this.chat = chat;
    }

    @Override
    public final void onClick(View view) {
        this.chat.views().emoticonLayout.setVisibility(View.GONE);
    }
}
