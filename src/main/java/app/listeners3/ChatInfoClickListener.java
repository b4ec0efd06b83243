/*
 * On each click, sends a conv_info event through the chat's tracker, then passes that same chat to
 * the static Chat.openInfo.
 */
package app.listeners3;

import android.view.View;

import com.QuariMex.pulpiandroid.Chat;

/**
 * Opens the conversation's info/detail screen ({@code Chat.openInfo}).
 */
public final class ChatInfoClickListener implements View.OnClickListener {

    public final Chat chat;

    public ChatInfoClickListener(Chat chat) {
        this.chat = chat;
    }

    @Override
    public void onClick(View view) {
        this.chat.tracker.sendEvent("conv_info");
        Chat.openInfo(this.chat);
    }
}
