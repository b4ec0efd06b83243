package com.QuariMex.pulpiandroid;

import android.view.KeyEvent;
import android.view.View;

/**
 * The delete key of the emoticon panel: removes the character or emoticon before the cursor, as
 * the keyboard's delete key does.
 */
public final class ChatDeleteClickListener implements View.OnClickListener {

    public final Chat chat;

    public ChatDeleteClickListener(Chat chat) {
        this.chat = chat;
    }

    @Override
    public final void onClick(View view) {
        this.chat.views().input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        this.chat.views().input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }
}
