/*
 * Runs the repository's syncContactsByIds for a list of contact ids in the background. It then
 * reports on the main thread: true when the call returned, false when it threw, in which case the
 * error was logged.
 */
package app.session;

import android.os.AsyncTask;

import java.util.ArrayList;

import app.callbacks.Callback;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;

public final class ContactSyncTask extends AsyncTask {
    public final Callback callback;
    public final ArrayList<Integer> contactIds;
    public final ContactRepository repository;

    public ContactSyncTask(ContactRepository repository, ArrayList<Integer> contactIds,
            Callback callback) {
        super();
        this.repository = repository;
        this.contactIds = contactIds;
        this.callback = callback;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        Void[] voidParams = (Void[]) params;
        try {
            this.repository.syncContactsByIds(this.contactIds);
            return Boolean.valueOf(true);
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
        }

        return Boolean.valueOf(false);
    }

    @Override
    public final void onPostExecute(Object result) {
        Boolean success = (Boolean) result;
        Callback cb = this.callback;
        if (cb != null) {
            // With no callback the result is dropped.
            cb.onResult(success);
        }
    }
}
