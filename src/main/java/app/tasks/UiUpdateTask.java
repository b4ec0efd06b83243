package app.tasks;

import android.widget.Toast;

import com.QuariMex.ieduca.R;

import app.chat.ChatItemBase;
import app.chat.MessageModel;
import app.registry.AppRegistry;

/**
 * Shows on the UI thread what a background task of a message row brought. Kind 1 is a
 * translation: it is kept with the message, replaces the text shown (as a reload of the chat
 * shows a translated message) and the row is drawn again if it still shows that message. A null
 * translation means the request failed.
 */
public final class UiUpdateTask implements Runnable {

    public final ChatItemBase owner;
    public final String value;
    public final String language;
    public final MessageModel message;
    public final ChatItemBase.ChatViewHolder holder;
    public final int kind;

    public UiUpdateTask(ChatItemBase owner, String value, String language, MessageModel message, ChatItemBase.ChatViewHolder holder, int kind) {
        this.owner = owner;
        this.value = value;
        this.language = language;
        this.message = message;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.value == null) {
            Toast.makeText(this.owner.context, R.string.errorComunicacionServidor, Toast.LENGTH_SHORT).show();
            return;
        }
        this.message.translation = this.value;
        this.message.text = this.value;
        this.message.message.translated = true;
        this.message.message.translation = this.value;
        AppRegistry.getDatabase().setMessageTranslation(this.value, this.message.id, this.language);

        if (this.holder.item == this.owner) {
            this.owner.bind(this.holder.root);
        }
    }
}
