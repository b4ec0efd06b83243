/*
 * Filters chat messages while a query is typed or submitted. A query of two or more characters is
 * lowercased, used to filter and highlight messages, and then a UI-thread task is posted. A
 * shorter query clears the search and hides the results bar. Both callbacks hide the bottom bar.
 */
package com.QuariMex.pulpiandroid;

import android.view.View;

import androidx.appcompat.widget.SearchView;

/**
 * Query listener for the chat search; both callbacks filter the same way, but only
 * onQueryTextChange marks the search as open again.
 */
public final class ChatSearchListener implements SearchView.OnQueryTextListener {

    public final Chat chat;

    public ChatSearchListener(Chat chat) {
        this.chat = chat;
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        Chat chat = this.chat;
        chat.searchClosed = false;
        chat.getBinding().bottomBar.setVisibility(View.GONE);
        // For example, "a" has length 1 and clears the search, while "ab" has length 2 and
        // filters.
        if (query.length() >= 2) {
            Chat.filterMessages(this.chat, query.toLowerCase());
            Chat.highlightMatches(this.chat, query.toLowerCase());
            // Filtering and highlighting have already run on the calling thread before this task
            // is queued.
            this.chat.runOnUiThread(new androidx.activity.b_2(this, 11));
        } else {
            Chat.clearSearch(this.chat);
            this.chat.getBinding().searchResultsBar.setVisibility(View.GONE);
        }
        // Returning false lets the SearchView also carry out its default action for the event.
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        Chat chat = this.chat;
        model.Contact contact = Chat.selectedContact;
        chat.getBinding().bottomBar.setVisibility(View.GONE);
        if (query.length() >= 2) {
            Chat.filterMessages(this.chat, query.toLowerCase());
            Chat.highlightMatches(this.chat, query.toLowerCase());
            this.chat.runOnUiThread(new e.f_2(this, 7));
        } else {
            Chat.clearSearch(this.chat);
            this.chat.getBinding().searchResultsBar.setVisibility(View.GONE);
        }
        return false;
    }
}
