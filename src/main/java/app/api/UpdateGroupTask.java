package app.api;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.session.ContactCallbackDelegate;

import app.errors.ApiException;
import app.logging.ErrorLogger;
import app.callbacks.DateCallback;
import model.Contact;
import app.locator.ServiceLocator;

public final class UpdateGroupTask extends AsyncTask<Void, Void, Contact> {
    public final ServerClient api;
    public final Contact group;
    public final DateCallback callback;

    public Exception error = null;

    public UpdateGroupTask(ServerClient api, Contact group, ContactCallbackDelegate callback) {
        this.api = api;
        this.group = group;
        this.callback = callback;
    }

    @Override
    public Contact doInBackground(Void... p1) {
        Contact result = null;
        try {
            ContentValues parameters = new ContentValues();

            parameters.put("id", "" + group.id);
            parameters.put("nom", group.name);
            // Only a value of exactly 1 is sent as "1"; anything else is sent as "0".
            parameters.put("mul", (group.type == 1 ? "1" : "0"));

            // add each contant on the group to the array to be joined by commas
            List<String> groupMembersString = new ArrayList<>();
            // Member ids are joined, e.g. members 4 and 9 give "4,9".
            for (Contact groupMember : group.members) {
                groupMembersString.add(groupMember.id + "");
            }
            parameters.put("ints", TextUtils.join(",", groupMembersString));

            // call the api to save the group
            JSONObject responseJson = api.post("c=Grupos&a=actualizargrupo", parameters, null);
            // a non-zero error code fails the request

            if (responseJson.getInt("error") != 0) {
                throw new ApiException("Actualizando grupo: " + responseJson.getInt("error"));
            }

            // when there's no id, it was created now on the server
            if (group.id == 0) {
                // The passed group is changed in place; the server-assigned id is read from the
                // "actualizargrupo" field.
                group.id = responseJson.getInt("actualizargrupo");
                // The server makes the group's creator its owner.
                group.owner = true;
            }
            // The hash is refreshed on every successful save, and the same group object is
            // returned.
            group.hash = responseJson.getString("hash");
            result = group;
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
            this.error = e;
        }

        return result;
    }

    @Override
    public void onPostExecute(Contact result) {
        // when there's an error executing the task
        if (error != null && callback != null) {
            // An error takes precedence; onResult is never called with the null result of a failed
            // run.
            callback.onError(error);
        } else if (callback != null) {
            callback.onResult(result);
        }
    }
}
