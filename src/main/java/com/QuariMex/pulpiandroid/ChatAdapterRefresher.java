/*
 * Runnable that redraws the chat activity's message list by notifying its adapter, which it
 * reaches through the sent-message listener it holds.
 */
package com.QuariMex.pulpiandroid;

public final class ChatAdapterRefresher implements Runnable {

    public final Chat.SentMessageListener parent;

    public ChatAdapterRefresher(Chat.SentMessageListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.activity.adapter.notifyDataSetChanged();
    }
}
