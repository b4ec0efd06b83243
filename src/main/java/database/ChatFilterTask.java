package database;

import com.QuariMex.pulpiandroid.Chat;

import java.util.ArrayList;

import app.callbacks.Callback;
import app.model.ContactStub;
import app.registry.AppRegistry;
import model.ItemList;
import model.Message;

/**
 * Loads the messages of one chat that carry a tag, off the UI thread, and hands them to callback
 * on the chat's UI thread as one page with nothing more to load. Tags are kept comma separated
 * and compared ignoring case. The tag becomes the chat's tag filter.
 */
public final class ChatFilterTask implements Runnable {

    public final Chat chat;
    public final ContactStub stub;
    public final Callback<ItemList> callback;
    public final String tag;

    public ChatFilterTask(Chat chat, ContactStub stub, Callback<ItemList> callback, String tag) {
        this.chat = chat;
        this.stub = stub;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public final void run() {
        ArrayList<Message> all = AppRegistry.getDatabase().queryMessages(false, this.stub.id, this.stub.type, 0, 0).items;

        final ItemList tagged = new ItemList();
        tagged.items = new ArrayList<Message>();
        tagged.hasMore = false;
        for (Message m : all) {
            if (m.tags == null) continue;
            for (String t : m.tags.split(",")) {
                if (t.trim().equalsIgnoreCase(this.tag)) {
                    tagged.items.add(m);
                    break;
                }
            }
        }

        this.chat.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Chat.tagFilter = ChatFilterTask.this.tag;
                ChatFilterTask.this.callback.onResult(tagged);
            }
        });
    }
}
