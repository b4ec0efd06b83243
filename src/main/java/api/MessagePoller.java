package api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import app.callbacks.Callback;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.model.ContactStub;
import app.registry.AppRegistry;
import app.session.MessageSyncManager;
import model.Message;

/**
 * Keeps a list screen up to date while it is shown. Every run fetches from the server the
 * messages that have not reached the device (or, for the blocked-users view, the blocked users);
 * with a chat given, each new message of that chat goes to onMessage. After the first run
 * onLoaded is called on the UI thread. Runs follow each other at getInterval(); a run that failed
 * is tried again after getTimeout(). While paused the runs skip their work.
 */
public abstract class MessagePoller {

    public final Activity activity;
    public final ContactStub stub;
    public final Callback callback;
    public final boolean blockedUsers;

    public Timer timer;
    public boolean paused;
    public boolean loaded;
    /** Id of the newest message of the chat handed to onMessage */
    public int lastId;

    public MessagePoller(Activity activity, ContactStub stub, Callback callback, boolean blockedUsers) {
        this.activity = activity;
        this.stub = stub;
        this.callback = callback;
        this.blockedUsers = blockedUsers;
    }

    public abstract void onMessage(Message message);

    public abstract int getTimeout();

    public abstract int getInterval();

    public abstract void onStarted();

    public abstract void onLoaded();

    public synchronized void start() {
        stop();
        this.loaded = false;
        this.paused = false;
        this.timer = new Timer();
        onStarted();
        schedule(this.timer, 0);
    }

    public synchronized void stop() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    public synchronized void pause() {
        this.paused = true;
    }

    public synchronized void resume() {
        this.paused = false;
    }

    private void schedule(final Timer owner, long delay) {
        owner.schedule(new TimerTask() {
            @Override
            public void run() {
                long next;
                synchronized (MessagePoller.this) {
                    if (owner != MessagePoller.this.timer) return;
                }
                try {
                    if (!MessagePoller.this.paused) runOnce();
                    next = getInterval();
                } catch (Exception e) {
                    ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
                    next = getTimeout();
                }
                synchronized (MessagePoller.this) {
                    if (owner != MessagePoller.this.timer) return;
                    schedule(owner, next);
                }
            }
        }, delay);
    }

    private void runOnce() throws Exception {
        if (this.blockedUsers) {
            ((MessageSyncManager) ServiceLocator.getMessageSyncManager()).syncBlockedUsers();
        } else {
            ((MessageSyncManager) ServiceLocator.getMessageSyncManager()).syncMessages();
            if (this.stub != null) {
                ArrayList<Message> newer = AppRegistry.getDatabase().queryMessages(false, this.stub.id, this.stub.type, 0, this.lastId).items;
                for (Message m : newer) {
                    if (m.id > this.lastId) this.lastId = m.id;
                    onMessage(m);
                }
            }
        }
        if (!this.loaded) {
            this.loaded = true;
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onLoaded();
                }
            });
        }
    }
}
