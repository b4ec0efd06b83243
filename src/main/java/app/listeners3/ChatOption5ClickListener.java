/*
 * Forwards a click to Chat.handleOption with option 5 for the given Chat instance, keeping the
 * option logic inside Chat.
 */
package app.listeners3;

import android.view.View;

import com.QuariMex.pulpiandroid.Chat;

public final class ChatOption5ClickListener implements View.OnClickListener {
    public final Chat chat;

    public ChatOption5ClickListener(Chat chat) {
        this.chat = chat;
    }

    @Override
    public final void onClick(View v) {
        Chat.handleOption(this.chat, 5);
    }
}
