package database;

import app.database.ContactStore;
import app.model.ContactStub;

/**
 * Keeps the open chat marked as read in the chat list: clears the unread flag of its group
 * (type above 0) or contact.
 */
public final class ContactSyncTask implements Runnable {

    public final ContactStore store;
    public final ContactStub stub;

    public ContactSyncTask(ContactStore store, ContactStub stub) {
        this.store = store;
        this.stub = stub;
    }

    @Override
    public final void run() {
        // Under the helper's lock, as every other user of the shared database: the helper
        // closes the database after each write, which would cut short a query running meanwhile.
        synchronized (this.store.database) {
            if (this.stub.type > 0) {
                this.store.database.clearGroupUnread(this.stub);
            } else {
                this.store.database.clearContactUnread(this.stub);
            }
        }
    }
}
