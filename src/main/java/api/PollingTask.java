package api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import app.callbacks.Callback;
import app.locator.ServiceLocator;
import app.model.ContactStub;
import app.registry.AppRegistry;
import app.session.MessageSyncManager;
import app.store.MessageStore;
import model.ItemList;
import model.Message;

/**
 * Keeps one chat up to date while it is shown. The first run after start() loads the newest page
 * of the chat into callback. Every later run calls poll(), fetches new messages from the server
 * and hands each received message newer than the last one seen to onNewMessage; a run with none
 * calls onIdle. Runs follow each other at getActiveIntervalMs() after a run that found messages
 * and at getIdleIntervalMs() after an idle one.
 */
public abstract class PollingTask {

    public final Activity activity;
    public final ContactStub stub;
    public final Callback<ItemList> callback;
    public boolean idle;

    /** Id of the newest received message seen */
    public int lastId;
    public boolean loaded;
    public Timer timer;

    public PollingTask(Activity activity, ContactStub stub, Callback<ItemList> callback, boolean idle) {
        this.activity = activity;
        this.stub = stub;
        this.callback = callback;
        this.idle = idle;
    }

    public abstract int getActiveIntervalMs();

    public abstract int getIdleIntervalMs();

    public abstract void poll();

    public abstract void onNewMessage(Message m);

    public abstract void onIdle();

    public synchronized void start() {
        stop();
        this.loaded = false;
        this.timer = new Timer();
        schedule(this.timer, 0);
    }

    public synchronized void stop() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    private void schedule(final Timer owner, long delay) {
        owner.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!runOnce(owner)) return;
                schedule(owner, PollingTask.this.idle ? getIdleIntervalMs() : getActiveIntervalMs());
            }
        }, delay);
    }

    /**
     * One run; false once the task was stopped or restarted, so that timer schedules no more.
     */
    private boolean runOnce(Timer owner) {
        synchronized (this) {
            if (owner != this.timer) return false;
        }

        if (!this.loaded) {
            this.loaded = true;
            ((MessageStore) AppRegistry.chatLoader()).load(this.activity, this.stub, 0, new Callback<ItemList>() {
                @Override
                public void onResult(ItemList page) {
                    for (Message m : page.items) {
                        if (m.contactId != 0 && m.id > PollingTask.this.lastId) PollingTask.this.lastId = m.id;
                    }
                    PollingTask.this.callback.onResult(page);
                }
            });
            return true;
        }

        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                poll();
            }
        });

        ((MessageSyncManager) ServiceLocator.getMessageSyncManager()).syncMessages();

        ArrayList<Message> newer = AppRegistry.getDatabase().queryMessages(false, this.stub.id, this.stub.type, 0, this.lastId).items;
        for (Message m : newer) {
            if (m.id > this.lastId) this.lastId = m.id;
            onNewMessage(m);
        }
        this.idle = newer.isEmpty();
        if (this.idle) onIdle();
        return true;
    }
}
