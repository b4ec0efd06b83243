package com.QuariMex.pulpiandroid;

import android.view.View;
import android.widget.AbsListView;

/**
 * Shows the button that goes down to the last message while the end of the list is out of sight.
 */
public final class ChatScrollListener implements AbsListView.OnScrollListener {

    public final Chat chat;

    public ChatScrollListener(Chat chat) {
        this.chat = chat;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean lastVisible = firstVisibleItem + visibleItemCount >= totalItemCount;
        this.chat.views().scrollBottomButton.setVisibility(lastVisible ? View.INVISIBLE : View.VISIBLE);
    }
}
