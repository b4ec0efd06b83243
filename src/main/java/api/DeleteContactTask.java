package api;

import android.os.AsyncTask;

import app.api.ServerClient;

/**
 * Deletes a contact (groupType 0) or a group from the user's lists on the server. The local copy
 * is removed by the caller; failures are logged by ServerClient.
 */
public final class DeleteContactTask extends AsyncTask<Void, Void, Void> {
    public final ServerClient client;
    public final int groupType;
    public final int contactId;

    public DeleteContactTask(ServerClient client, int groupType, int contactId) {
        this.client = client;
        this.groupType = groupType;
        this.contactId = contactId;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (groupType == 0) {
            client.deleteContact(contactId);
        } else {
            client.deleteGroup(contactId);
        }
        return null;
    }
}
