/*
 * Chat row built from a MessageModel that uses the chat_mi_mensaje layout.
 */
package app.chat;

import android.app.Activity;
import android.content.Context;

import com.QuariMex.ieduca.R;

public final class ChatMyMessageHolder extends ChatItemBase {
    public boolean outgoing;
    public long timestamp;

    public ChatMyMessageHolder(MessageModel messageModel, Context context, Activity activity) {
        super(messageModel, context, activity);
        // Taken from isRead, which is true only for a delivered PendingMessage.
        this.outgoing = messageModel.isRead;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.chat_mi_mensaje;
    }
}
