/*
 * Chat row for an event message, rendered as one line of the message's date, time and text in the
 * device's short date and time formats.
 */
package app.chat;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.IdResources;
import com.QuariMex.ieduca.R;

import model.Message;

public final class EventChatItem implements ChatItem {
    public Message message;

    public EventChatItem(Message message) {
        this.message = message;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.chat_evento;
    }

    @Override
    public final void bind(View view) {
        // The holder is created once per view and kept in its tag, so later binds reuse the found
        // TextView.
        TextViewTag textViewTag = (TextViewTag) view.getTag();
        if (textViewTag == null) {
            textViewTag = new TextViewTag();
            textViewTag.textView = (TextView) view.findViewById(IdResources.chatEventoTexto);
            view.setTag(textViewTag);
        }
        // The result has the shape "<date> <time> - <text>", with both date and time taken from
        // message.date.
        StringBuilder sb = new StringBuilder();
        sb.append(DateFormat.getDateFormat(ApplicationService.context).format(this.message.date));
        sb.append(" ");
        sb.append(DateFormat.getTimeFormat(ApplicationService.context).format(this.message.date));
        sb.append(" - ");
        sb.append(this.message.text);
        textViewTag.textView.setText(sb.toString());
    }

    public final class TextViewTag {
        public TextView textView;
    }
}
