package app.store;

import android.app.Activity;

import java.util.ArrayList;

import app.api.ServerClient;
import app.callbacks.Callback;
import app.container.AppContainer;
import app.database.AppDatabaseHelper;
import app.locator.ServiceLocator;
import app.model.ContactStub;
import app.registry.AppRegistry;
import model.ItemList;
import model.Message;
import model.PendingMessage;

/**
 * Reads and writes the chat messages in the local database and hands new ones to the message
 * queue that the open chat listens to.
 */
public class MessageStore {

    public final AppDatabaseHelper helper = AppRegistry.getDatabaseHelper();

    /**
     * Loads one page of the chat's messages on a new thread, older than beforeId (0 for the
     * newest page), and gives it to the callback on the activity's UI thread. stub.type above 0
     * marks a group chat.
     */
    public final void loadMessages(final Activity activity, final ContactStub stub, final int beforeId,
            final Callback<ItemList> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ItemList page = helper.queryMessages(true, stub.id, stub.type, beforeId, 0);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(page);
                    }
                });
            }
        }).start();
    }

    public final void load(Activity activity, ContactStub stub, int beforeId, Callback<ItemList> callback) {
        loadMessages(activity, stub, beforeId, callback);
    }

    // Messages written locally that the server has not confirmed yet.
    public final ArrayList<PendingMessage> getPendingMessages() {
        return helper.getPendingMessages();
    }

    // Stores the id and time the server gave a sent message.
    public final void updateMessage(PendingMessage message) {
        helper.updatePendingMessage(message);
    }

    // Replaces the stored attachment data of a message.
    public final void updateContent(int messageId, String content) {
        helper.setMessageLocation(messageId, content);
    }

    public final void insertMessage(Message message) {
        helper.saveMessage(message);
    }

    public final void saveMessages(ArrayList<Message> messages) {
        for (Message message : messages) {
            helper.saveMessage(message);
        }
    }

    // Messages fetched from the server: stores them as their chats' last messages, tells the
    // server they reached this device, then queues them for the chat listener.
    public static void notifyMessages(ArrayList<Message> messages) {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (Message message : messages) {
            AppRegistry.getDatabaseHelper().saveMessage(message);
            ids.add(message.id);
        }
        if (!messages.isEmpty()) AppRegistry.getDatabaseHelper().updateLastMessages(messages);
        ((ServerClient) AppContainer.getDataSource()).markMessagesReceived(ids, true);
        enqueue(messages);
    }

    // Queues the messages for the chat listener; they wait in the queue while no chat listens.
    public static void enqueue(ArrayList<Message> messages) {
        for (Message message : messages) {
            ServiceLocator.getMessageSyncManager().enqueue(message);
        }
    }

    // A message written here and already stored.
    public final void notifyNewMessages(ArrayList<Message> messages) {
        enqueue(messages);
    }
}
