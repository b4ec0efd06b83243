/*
 * Forwards every click on the bound view to Chat.openOption with the held chat and the fixed
 * option number 4.
 */
package app.listeners3;

import android.view.View;

import com.QuariMex.pulpiandroid.Chat;

public final class ChatOption4ClickListener implements View.OnClickListener {

    public final Chat chat;

    public ChatOption4ClickListener(Chat chat) {
        this.chat = chat;
    }

    @Override
    public void onClick(View view) {
        Chat.openOption(chat, 4);
    }
}
