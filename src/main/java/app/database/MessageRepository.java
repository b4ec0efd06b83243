package app.database;

import app.store.MessageStore;

/**
 * The message store under the name the sync code and the push handler use for it. The AppRegistry
 * holds one instance, handed out as both.
 */
public final class MessageRepository extends MessageStore {
}
