/*
 * Once a profile result arrives, starts a SyncContactsTask on AsyncTask's shared thread pool
 * against the app's ServerClient, handing it the callback given at construction so that sync
 * results reach that callback.
 */
package app.session;

import android.os.AsyncTask;

import app.api.ServerClient;
import app.api.SyncContactsTask;
import app.callbacks.Callback;
import app.container.AppContainer;
import app.data.DataSource;
import app.model.UserData;

public final class ContactListener implements Callback {
    public final Callback callback;

    @Override
    public void onResult(Object result) {
        UserData profile = (UserData) result;
        DataSource source = AppContainer.getDataSource();
        Callback listener = callback;
        ServerClient client = (ServerClient) source;

        new SyncContactsTask(client, listener)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public ContactListener(Callback callback) {
        super();
        this.callback = callback;
    }
}
