package api;

import android.content.ContentValues;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.api.ServerClient;
import app.errors.ApiException;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.store.MessageStore;
import model.Message;

/**
 * Fetches from the server the messages of one group that have not reached this device and hands
 * them to the open chat's message queue. The chat starts it when the connection comes back.
 */
public final class ServerAsyncTask extends AsyncTask<Void, Void, Void> {

    public final ServerClient server;
    public final int groupId;

    public ServerAsyncTask(ServerClient server, int groupId) {
        this.server = server;
        this.groupId = groupId;
    }

    @Override
    public final Void doInBackground(Void... params) {
        ContentValues values = new ContentValues();
        values.put("idc", "" + 0);
        values.put("idg", "" + this.groupId);
        values.put("esc", "" + 0);

        ArrayList<Message> messages = new ArrayList<Message>();
        try {
            JSONObject response = this.server.post("c=Chat&a=gm", values, null);
            if (response.getInt("error") != 0) {
                throw new ApiException("Sincronizando mensajes del grupo: " + response.getInt("error"));
            }
            JSONArray list = response.getJSONArray("getmensajes");
            for (int x = 0; x < list.length(); x++) {
                messages.add(this.server.parseMessage(list.getJSONObject(x)));
            }
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
        }

        MessageStore.notifyMessages(messages);
        return null;
    }
}
