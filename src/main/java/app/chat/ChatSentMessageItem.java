/*
 * Chat row that only overrides the layout, choosing chat_su_mensaje; everything else is inherited
 * from ChatItemBase.
 */
package app.chat;

import android.app.Activity;
import android.content.Context;

import com.QuariMex.ieduca.R;

public final class ChatSentMessageItem extends ChatItemBase {
    public ChatSentMessageItem(MessageModel messageModel, Context context, Activity activity) {
        super(messageModel, context, activity);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.chat_su_mensaje;
    }
}
