package app.session;

import app.callbacks.Callback;

import model.PendingMessage;

import app.registry.AppRegistry;

public final class MarkReadTask implements Runnable
{
    public final int messageId;
    
    public MarkReadTask(final int messageId) {
        this.messageId = messageId;
    }
    
    @Override
    public final void run() {
        // The local row is marked delivered before PendingMessage.readCallback is told the id. Skipped
        // silently when no callback is set.
        AppRegistry.getAppDatabase().markMessageDelivered(this.messageId);
        final int b = messageId;
        final Callback<Integer> callback = PendingMessage.readCallback;
        if (callback != null) {
            callback.onResult(b);
        }
    }
}
