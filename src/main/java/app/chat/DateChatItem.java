/*
 * Chat row showing one date in the device locale's long date format. bind caches the TextView in
 * the view tag so later binds skip findViewById.
 */
package app.chat;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.IdResources;
import com.QuariMex.ieduca.R;

import java.util.Date;

public final class DateChatItem implements ChatItem {
    public Date date;

    public DateChatItem(Date date) {
        this.date = date;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.chat_fecha;
    }

    @Override
    public final void bind(View view) {
        // Any tag that is not a ViewTag, such as one left by another row type, causes a fresh
        // lookup and replaces the tag.
        ViewTag viewTag = view.getTag() instanceof ViewTag ? (ViewTag) view.getTag() : null;
        if (viewTag == null) {
            viewTag = new ViewTag();
            viewTag.dateText = (TextView) view.findViewById(IdResources.chatFecha);
            view.setTag(viewTag);
        }
        viewTag.dateText.setText(DateFormat.getLongDateFormat(ApplicationService.context).format(this.date));
    }

    public final class ViewTag {
        public TextView dateText;
    }
}
