package tasks;

import com.QuariMex.pulpiandroid.Chat;
import com.QuariMex.pulpiandroid.ChatSendButtonUpdater;

import java.util.ArrayList;

import app.api.ServerClient;
import app.container.AppContainer;
import model.ServiceInfo;
import model.ServiceRequest;

/**
 * Fetches, off the UI thread, the request types a contact offers and the requests the user has
 * already sent it. Back on the UI thread the chat keeps both and sets up its request button.
 */
public final class ChatFetchTask implements Runnable {

    public final int contactId;
    public final int position;
    public final Chat chat;

    public ChatFetchTask(int contactId, int position, Chat chat) {
        this.contactId = contactId;
        this.position = position;
        this.chat = chat;
    }

    @Override
    public final void run() {
        ServerClient client = (ServerClient) AppContainer.getDataSource();
        final ArrayList<ServiceInfo> options = client.getServices(this.contactId);
        final ArrayList<ServiceRequest> history = client.getMyServiceRequests(this.contactId);

        this.chat.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChatFetchTask.this.chat.requestOptions = options;
                Chat.requestHistory = history;
                new ChatSendButtonUpdater(ChatFetchTask.this.chat, ChatFetchTask.this.position).run();
            }
        });
    }
}
