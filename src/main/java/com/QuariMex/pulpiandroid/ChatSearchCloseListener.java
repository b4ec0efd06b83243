/*
 * Click handler that closes the chat search. It collapses the search view if it is expanded, shows
 * the bottom bar again and hides the results bar. It then clears the search state before flagging
 * the search as closed.
 */
package com.QuariMex.pulpiandroid;

import android.view.View;

import androidx.appcompat.widget.SearchView;

public final class ChatSearchCloseListener implements View.OnClickListener {

    public final Chat chat;
    public final SearchView searchView;

    public ChatSearchCloseListener(Chat chat, SearchView searchView) {
        this.chat = chat;
        this.searchView = searchView;
    }

    @Override
    public final void onClick(View view) {
        SearchView searchView = this.searchView;
        // onActionViewCollapsed is only called while the view is expanded, so a click on an
        // already iconified view skips it.
        if (!searchView.isIconified()) {
            searchView.onActionViewCollapsed();
        }
        Chat chat = this.chat;
        model.Contact contact = Chat.selectedContact;
        chat.getBinding().bottomBar.setVisibility(View.VISIBLE);
        this.chat.getBinding().searchResultsBar.setVisibility(View.GONE);
        Chat.clearSearch(this.chat);
        // Set last, after clearing; ChatSearchListener.onQueryTextChange sets it back to false on the next query.
        this.chat.searchClosed = true;
    }
}
