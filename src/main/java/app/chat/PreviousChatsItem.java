/*
 * Chat row with one button whose clicks go to a PreviousChatClickListener, which invokes the
 * callback given at construction.
 */
package app.chat;

import android.view.View;
import android.widget.Button;

import com.QuariMex.ieduca.IdResources;
import com.QuariMex.ieduca.R;

import app.callbacks.Callback;
import app.listeners3.ChatCallback;

public final class PreviousChatsItem implements ChatItem {
    public Callback<Void> callback;

    public PreviousChatsItem(ChatCallback chatCallback) {
        this.callback = chatCallback;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.chat_anteriores;
    }

    @Override
    public final void bind(View view) {
        // Recycled views may carry another item's tag; the listener is only attached once
        ViewTag viewTag = view.getTag() instanceof ViewTag ? (ViewTag) view.getTag() : null;
        if (viewTag == null) {
            // The empty ViewTag only marks that the listener is attached. That listener keeps
            // pointing at the item bound first, so rebinding the view to another PreviousChatsItem
            // still calls the first item's callback.
            ViewTag viewTag2 = new ViewTag();
            ((Button) view.findViewById(IdResources.chatAnteriores)).setOnClickListener(new PreviousChatClickListener(this));
            view.setTag(viewTag2);
        }
    }

    public final class ViewTag {
    }
}
