/*
 * Fetches the SMS line for a query through the server client on an AsyncTask background thread. It
 * hands the result to an optional callback in onPostExecute, which AsyncTask runs on the UI
 * thread. A failed fetch is printed and delivered as null.
 */
package app.session;

import android.os.AsyncTask;

import app.api.ServerClient;
import app.callbacks.Callback;
import app.container.AppContainer;

public final class ResultFetchTask extends AsyncTask {
    public final Callback resultCallback;
    public final String query;

    public ResultFetchTask(String query, Callback callback) {
        this.query = query;
        this.resultCallback = callback;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        String line;
        try {
            line = ((ServerClient) AppContainer.getDataSource()).getSmsLine(this.query);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure reaches the callback as null rather than as an exception.
            line = null;
        }
        return line;
    }

    @Override
    public final void onPostExecute(Object result) {
        String line = (String) result;
        Callback callback = this.resultCallback;
        if (callback != null) {
            callback.onResult(line);
        }
    }
}
