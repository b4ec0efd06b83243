package app.database;

import android.content.Context;
import android.os.AsyncTask;

import app.api.ServerClient;
import app.api.SyncContactsTask;
import app.container.AppContainer;

/**
 * Keeps the stored contacts and groups in step with the server. ApplicationService runs it when
 * the device is on Wi-Fi, after making sure the contact store is loaded.
 */
public final class DataSynchronizer {

    /**
     * Starts the contact sync on the thread pool and returns at once. Nobody waits for the result,
     * so the task gets no callback.
     */
    public void sync(Context context) {
        new SyncContactsTask((ServerClient) AppContainer.getDataSource(), null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
