package app.session;

import java.util.ArrayList;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import app.container.AppContainer;

import app.store.MessageStore;

import app.errors.ApiException;

import app.locator.ServiceLocator;

import app.logging.ErrorLogger;

import model.Message;

import app.api.ServerClient;

import app.registry.AppRegistry;

/**
 * Acts only on messages with read 0. Marks the message read on the server, then locally, then
 * refreshes the count.
 */
public final class ReadMarker implements Runnable {

    public final MessageSyncManager listener;
    public final Message message;
    public final int messageId;

    public ReadMarker(final MessageSyncManager mark, final Message message, final int messageId) {
        listener = mark;
        this.message = message;
        this.messageId = messageId;
    }

    
    public final void run() {
        if (this.message.read == 0) {
            final ServerClient client = (ServerClient) AppContainer.getDataSource();
            client.getClass();

            ArrayList<Integer> ids = new ArrayList();
            ids.add(message.id);
            SQLiteDatabase database = null;
            // pendingIds is shared through the client. The lock keeps concurrent markers from
            // adding to it or clearing it mid-request.
            synchronized (client) {
                if (ids.size() != 0) {
                    if (client.pendingIds == null) client.pendingIds = new ArrayList();

                    client.pendingIds.addAll(ids);
                    ContentValues cv = new ContentValues();
                    // Sends all pending ids comma-joined, e.g. [5, 9] becomes "5,9".
                    cv.put("ids", StringUtils.join(client.pendingIds.iterator(), ','));
                    boolean sent = false;
                    // Reintenta hasta que el servidor confirme
                    while (!sent) {
                        try {
                            JSONObject response = client.post("c=Chat&a=SetMensajesLeidos", cv, null);
                            if (response.getInt("error") == 0) {
                                // Only this message's ids are marked delivered locally, even
                                // though the request carried every pending id.
                                AppRegistry.getAppDatabase().markMessagesDelivered(ids);
                                client.pendingIds = null;
                                sent = true;
                            } else {
                                throw new ApiException("Marcando mensajes leidos: " + response.getInt("error"));
                            }
                        } catch (Exception ex) {
                            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(ex);
                        }
                    }
                }
            }

            MessageStore store = (MessageStore) AppRegistry.getMessageStore();
            int id = messageId;
            SQLiteOpenHelper db = AppRegistry.getAppDatabase();

            synchronized (db) {
                try {
                    database = db.getWritableDatabase();
                    ContentValues cv2 = new ContentValues();
                    cv2.put("leido", Integer.valueOf(1));
                    // Uses the messageId given to the constructor, not message.id, which is what
                    // went to the server.
                    database.update("mensajes", cv2, "id_mensaje = ?", new String[]{""+id});
                    database.close();
                } catch (Exception ex2) {
                    if (database != null) {
                        database.close();
                    }
                    ((ErrorLogger) ServiceLocator.getErrorLogger()).log(ex2);
                }
            }
            // Runs even if the local update failed; that failure is only logged.
            listener.notifyCount();
        }
	}
}
