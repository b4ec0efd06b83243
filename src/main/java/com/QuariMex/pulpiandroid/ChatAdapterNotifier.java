/*
 * Runnable that redraws the chat activity's message list by notifying its adapter, which it
 * reaches through the read-receipt listener it holds.
 */
package com.QuariMex.pulpiandroid;

public final class ChatAdapterNotifier implements Runnable {

    public final Chat.ReadReceiptListener parent;

    public ChatAdapterNotifier(Chat.ReadReceiptListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.activity.adapter.notifyDataSetChanged();
    }
}
