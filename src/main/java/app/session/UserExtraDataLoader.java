/*
 * Fetches a user's extra data from the server on whatever thread runs it. Afterwards it calls the
 * callback with the parsed UserExtraData, or with null when the request failed, returned an error
 * or carried no extraData.
 */
package app.session;

import android.content.ContentValues;

import app.api.ServerClient;
import app.callbacks.Callback;
import app.container.AppContainer;
import app.listeners3.ChatResultCallback;
import app.model.UserExtraData;

import org.json.JSONObject;

public final class UserExtraDataLoader implements Runnable {
    public final Callback callback;
    public final int userId;

    @Override
    public void run() {
        int userId1 = this.userId;
        Callback callback1 = this.callback;
        ServerClient client = (ServerClient) AppContainer.getDataSource();
        client.getClass();

        JSONObject r;
        UserExtraData userExtraData = null;

        ContentValues values = new ContentValues();
        values.put("userId", Integer.valueOf(userId1));

        try {
            r = client.post("c=Contactos&a=GetExtraData", values, null);
            if (r.getInt("error") != 0) {
                throw new Exception("GetExtraDataPanelUser -> " + r.getString("msg"));
            }

            if (r.has("extraData") && !r.isNull("extraData")) {
                // extraData arrives as a JSON string rather than a nested object, so it is parsed
                // into a JSONObject before fromJson reads it.
                userExtraData = UserExtraData.fromJson(new JSONObject(r.getString("extraData")));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached after the try block whether or not it succeeded, so the callback hears null on
        // any failure.
        callback1.onResult(userExtraData);
    }

    public UserExtraDataLoader(int userId, ChatResultCallback callback) {
        super();
        this.userId = userId;
        this.callback = callback;
    }
}
