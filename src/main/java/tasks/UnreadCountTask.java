package tasks;

import app.callbacks.Callback;
import app.registry.AppRegistry;
import model.Contact;

/**
 * Counts the unread messages of one chat (code 3: a contact or group of the chat list) and hands
 * the number to the callback, on the thread it runs on.
 */
public final class UnreadCountTask implements Runnable {
    public final int code;
    public final Contact contact;
    public final Callback<Integer> callback;

    public UnreadCountTask(int code, Contact contact, Callback<Integer> callback) {
        this.code = code;
        this.contact = contact;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int count = AppRegistry.getDatabase().countUnread(contact.id, contact.type > 0);
        callback.onResult(count);
    }
}
