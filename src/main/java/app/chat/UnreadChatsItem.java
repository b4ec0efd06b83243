/*
 * Row with layout chat_noleidos and an empty bind, so only the layout shows.
 */
package app.chat;

import android.view.View;

import com.QuariMex.ieduca.R;

public final class UnreadChatsItem implements ChatItem {
    @Override
    public final int getLayoutId() {
        return R.layout.chat_noleidos;
    }

    @Override
    public final void bind(View view) {
    }
}
