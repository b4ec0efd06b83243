package app.database;

import java.util.ArrayList;

import app.api.ServerClient;
import app.container.AppContainer;
import app.model.ContactStub;
import app.registry.AppRegistry;
import model.Message;
import model.PendingMessage;

/**
 * Stores a message the user wrote and sends it, off the caller's thread. It is stored first with
 * id 0, so a failed send leaves it among the pending messages that the next sync sends again. The
 * chat it goes to also shows it as its last message.
 */
public final class SendMessageRunnable implements Runnable {

    public final PendingMessage message;
    public final ContactStub chat;

    public SendMessageRunnable(PendingMessage message, ContactStub chat) {
        this.message = message;
        this.chat = chat;
    }

    @Override
    public final void run() {
        AppRegistry.getMessageStore().insertMessage(this.message);

        ArrayList<Message> last = new ArrayList<Message>();
        last.add(this.message);
        AppRegistry.getDatabase().updateLastMessages(last);

        ((ServerClient) AppContainer.getDataSource()).sendMessage(this.message);
    }
}
