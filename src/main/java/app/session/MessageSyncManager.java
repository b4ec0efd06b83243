/*
 * Coordinates message traffic with the server. It pulls new messages and delivery receipts, sends
 * pending messages on their own threads, refreshes the blocked-user list, and passes messages and
 * unread counts to listeners. Messages given to enqueue wait until a message listener is set, and
 * flushQueue then delivers and removes them. A static map keyed by message timestamp records which
 * sent messages are still pending, and each new instance replaces that map. syncMessages uses
 * ServerClient.forceOffline as a claim flag so that one sync at a time makes requests.
 */
package app.session;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.api.ServerClient;
import app.callbacks.Callback;
import app.callbacks.TimerProvider;
import app.container.AppContainer;
import app.database.ContactStore;
import app.database.MessageRepository;
import app.database.ProfileStore;
import app.database.SendMessageRunnable;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import model.Contact;
import app.model.ContactStub;
import model.Message;
import model.PendingMessage;
import app.model.UserData;
import app.errors.ApiException;
import app.registry.AppRegistry;

import androidx.collection.LongSparseArray;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MessageSyncManager implements TimerProvider {
    public boolean syncing;
    public Callback<Message> messageListener;
    public Callback<Integer> countListener;
    /**
     * Messages waiting for delivery. The list is created on the first enqueue and stays null until
     * then.
     */
    public ArrayList<Message> queuedMessages;
    public Callback<Integer> unreadListener;
    /**
     * Keys are PendingMessage timestamps, and a key that is present means that message is still
     * pending. The map is static, yet every constructor replaces it.
     */
    public static LongSparseArray<Object> pendingIds;

    /**
     * Replaces the local blocked list with the server's. Stored blocked entries are cleared only
     * after a successful response, and each returned user is then saved. JSON errors become a
     * plain ApiException, while others are logged and rethrown.
     */
    public void syncBlockedUsers() throws Exception {
        // Creates the shared ServerClient on first use instead of going through
        // AppContainer.getDataSource().
        if (AppContainer.serverClient == null) {
            AppContainer.serverClient = new ServerClient();
        }
        ServerClient sc = AppContainer.serverClient;

        JSONObject r;
        try {
            r = sc.post("c=Contactos&a=getBloqueados", null, null);
            if (r.getInt("error") != 0) {
                throw new ApiException("Obteniendo bloqueados: " + r.getInt("error"));
            }
            ((ContactStore) AppRegistry.getContactStore()).clearBlocked();

            JSONArray j = r.getJSONArray("users");
            for (int x = 0; x < j.length(); x++) {
                Contact aux = ServerClient.parseContact(j.getJSONObject(x));
                ((ContactRepository) ServiceLocator.getContactRepository()).getClass();
                ((ContactStore) AppRegistry.getContactStore()).saveContact(aux);

            }
        } catch (JSONException e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
            throw new ApiException();
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
            throw e;
        }
    }

    public MessageSyncManager() {
        syncing = false;
        messageListener = null;
        countListener = null;
        pendingIds = new LongSparseArray<Object>();
    }

    /**
     * The unread count is read only when a listener is registered, so nothing touches the database
     * otherwise.
     */
    public void notifyCount() {
        if (countListener != null) {
            ((MessageRepository) AppRegistry.getRepository()).getClass();
            int v = AppRegistry.getDatabase().countUnread(0, false);
            countListener.onResult(v);
        }
    }

    /**
     * The message is added unless one with the same id is already queued, and the queue is flushed
     * either way. The method is synchronized, so two concurrent calls cannot both add the same id.
     */
    public synchronized void enqueue(Message m) {
        if (queuedMessages == null) {
            queuedMessages = new ArrayList<Message>();
        }

        for (Message comp : queuedMessages) {
            if (comp.id == m.id) {
                // Ya existe en la lista
                flushQueue();
                return;
            }
        }

        queuedMessages.add(m);
        flushQueue();
    }

    /**
     * Does nothing while no listener is set, so messages stay queued. It iterates over a copy, so
     * a listener that enqueues during delivery does not disturb the loop. Only delivered messages
     * are removed, which keeps any that were added meanwhile.
     */
    public void flushQueue() {
        if (messageListener != null && queuedMessages != null) {
            ArrayList<Message> temp = new ArrayList<Message>(queuedMessages);
            ArrayList<Message> taken = new ArrayList<Message>();

            for (Message m : temp) {
                taken.add(m);
                messageListener.onResult(m);
            }

            for (Message v : taken) {
                queuedMessages.remove(v);
            }
        }
    }

    /**
     * Delivers whatever is still queued. Calling it after messageListener is set hands over
     * messages that would otherwise wait for the next enqueue.
     */
    public synchronized void deliverQueued() {
        flushQueue();
    }

    public void send(PendingMessage pm, ContactStub cs) {
        sendAsync(pm, cs);
    }

    public void setSendState(PendingMessage p, int type) {
        setPending(p, type);
    }

    /**
     * A message the user wrote is pending from the moment it is stored until the server accepts
     * it.
     */
    public void beforeSave(Message m) {
        if (m instanceof PendingMessage) {
            setPending((PendingMessage) m, 1);
        }
    }

    /**
     * The count listener hears the unread count again after every stored message.
     */
    public void afterSave() {
        notifyCount();
    }

    public void updateStatus(int id, int status) {
        ((MessageRepository) AppRegistry.getRepository()).getClass();
        AppRegistry.getDatabase().setMessageAttachmentType(id, status);
    }

    /**
     * Rewrites the mensaje column of the row with this id_mensaje. Errors are logged after the
     * database is closed.
     */
    public void updateMessageText(int id, String text) {
        ((MessageRepository) AppRegistry.getRepository()).getClass();
        SQLiteOpenHelper helper = AppRegistry.getDatabase();

        synchronized (helper) {
            SQLiteDatabase db = null;

            try {
                db = helper.getWritableDatabase();

                ContentValues args = new ContentValues();
                args.put("mensaje", text);
                db.update("mensajes", args, "id_mensaje=?",
                        new String[] { "" + id });

                db.close();
            } catch (Exception e) {
                if (db != null) {
                    db.close();
                }
                ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
            }
        }
    }

    /**
     * Each send gets its own new thread running SendMessageRunnable, and nothing here limits how
     * many run at once.
     */
    public void sendAsync(PendingMessage pm, ContactStub cs) {
        ((MessageRepository) AppRegistry.getRepository()).getClass();
        SendMessageRunnable smr = new SendMessageRunnable(pm, cs);
        Thread t = new Thread(smr);
        t.start();
    }

    /**
     * type 1 marks the message pending by its timestamp, type 0 clears it, and any other value
     * does nothing. Two messages with the same timestamp share one entry, so clearing one clears
     * both.
     */
    public void setPending(PendingMessage p, int type) {
        if (type == 1) {
            if (pendingIds.get(p.timeStamp) == null) {
                pendingIds.put(p.timeStamp, Boolean.TRUE);
            }
        } else {
            if (type == 0) {
                if (pendingIds.get(p.timeStamp) != null) {
                    // marks the entry of this message as deleted
                    LongSparseArray<Object> m = pendingIds;
                    long key = p.timeStamp;
                    m.remove(key);
                }
            }
        }
    }

    /**
     * Requests new messages, retrying on failure, marks delivery receipts, then notifies the
     * repository and starts SubItemSync with the parsed list. A caller that finds another sync
     * running makes no request and notifies with an empty list.
     */
    public void syncMessages() {
        ArrayList<Message> ml = new ArrayList<Message>();
        ServerClient sc = (ServerClient) AppContainer.getDataSource();
        final ArrayList<Message> messages = new ArrayList<Message>();

        boolean claimed;
        // Test-and-set under the class lock: only the caller that finds the flag false sets it and
        // goes on to make requests until the flag is reset below.
        synchronized (MessageSyncManager.class) {
            claimed = !ServerClient.forceOffline;
            if (claimed) {
                ServerClient.forceOffline = true;
            }
        }
        if (claimed) {

            UserData perfil = null;
            try {
                ProfileStore dc = (ProfileStore) AppRegistry.getProfileStore();
                perfil = dc.getProfile();
            } catch (Exception e) {
                e.printStackTrace();
            }

            ContentValues values = new ContentValues();
            // idc, idg and esc are always sent as 0, and ui is added only when the profile could
            // be read.
            values.put("idc", "" + 0);
            values.put("idg", "" + 0);
            values.put("esc", "" + 0);
            if (perfil != null) {
                values.put("ui", perfil.id);
            }

            ArrayList<Integer> mensajes = AppRegistry.getDatabase().getUndeliveredMessageIds(0);
            if (mensajes.size() > 0) {
                // Undelivered ids go out as a list without spaces, so [4, 9, 15] becomes "4,9,15".
                // se is left out when there are none.
                values.put("se", mensajes.toString().replace(" ", "").replace("[", "").replace("]", ""));
            }

            boolean success = false;
            int timeout = 0;

            // retries the request; gives up after more than 20 failures
            while (!success) {
                // Every failure counts toward the limit, and the 21st one ends the loop. API
                // and JSON errors are logged before the request is repeated.
                try {
                    // Cleared on each attempt, so a retry after a partly parsed response does not
                    // duplicate messages.
                    messages.clear();
                    JSONObject response = sc.post("c=Chat&a=gm", values, null);
                    if (response.getInt("error") != 0) {
                        throw new ApiException("Sincronizando mensajes: " + response.getInt("error"));
                    }

                    JSONArray msgs = response.getJSONArray("getmensajes");
                    for (int x = 0; x < msgs.length(); x++) {
                        JSONObject msg = msgs.getJSONObject(x);
                        // A message that fails to parse is logged and skipped, and the rest of the
                        // batch is kept.
                        try {
                            Message tm = sc.parseMessage(msg);
                            messages.add(tm);
                        } catch (Exception e) {
                            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
                        }

                    }

                    // sinentregar holds comma-separated ids to mark delivered, and empty pieces
                    // are skipped: "4,,9" marks 4 and 9. A non-numeric piece throws, and the outer
                    // catch counts that as a failure, so the whole request is repeated.
                    if (!response.isNull("sinentregar")) {
                        String[] mensajes2 = response.getString("sinentregar").split(",");

                        for (String msg : mensajes2) {
                            if (!msg.equals("")) {
                                AppRegistry.getDatabase().markMessageDelivered(Integer.parseInt(msg));
                            }
                        }
                    }

                    success = true;
                } catch (IOException ie) {
                    // Network errors are not logged. After the limit is hit, messages keeps
                    // whatever the last attempt parsed before it failed.
                    timeout++;
                    if (timeout > 20) {
                        success = true;
                    }
                } catch (Exception e) {
                    ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
                    timeout++;
                    if (timeout > 20) {
                        success = true;
                    }
                }
            }

            // Releases the claim so that the next syncMessages call can make requests.
            ServerClient.forceOffline = false;
        }
        ml.addAll(messages);

        if (ml.size() > 0) {
            Message m = ml.get(ml.size() - 1);
            int id = m.id;
        }

        ((MessageRepository) AppRegistry.getRepository()).getClass();
        // Listeners are notified even when the list is empty, as happens when another sync held
        // the claim.
        MessageRepository.notifyMessages(ml);

        // SubItemSync gets the same list on a thread of its own, started after the repository has
        // been notified.
        SubItemSync cl = new SubItemSync(ml);
        Thread t = new Thread(cl);
        t.start();

    }

}
