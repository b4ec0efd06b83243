/*
 * Click handler that passes option 3 to Chat.setOption for the Chat instance given at
 * construction.
 */
package app.listeners3;

import android.view.View;

import com.QuariMex.pulpiandroid.Chat;

public final class ChatOption3ClickListener implements View.OnClickListener {
    public final Chat chat;

    public ChatOption3ClickListener(Chat chat) {
        this.chat = chat;
    }

    @Override
    public final void onClick(View view) {
        Chat.setOption(this.chat, 3);
    }
}
