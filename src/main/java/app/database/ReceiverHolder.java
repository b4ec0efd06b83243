package app.database;

import model.ItemList;

/**
 * Holds the receiver a loaded page of messages is delivered to (PaymentActionTask kind 1).
 */
public class ReceiverHolder {
    public final Receiver callback;

    public ReceiverHolder(Receiver callback) {
        this.callback = callback;
    }

    public interface Receiver {
        void deliver(ItemList items);
    }
}
