/*
 * Background task that fetches data for key from the ServerClient data source and hands it, with
 * title, activity and callback, to SmsSender.send; any exception from the fetch or the send is
 * logged and then reported through a UiRunnable posted to the activity's UI thread.
 */
package app.ui;

import android.app.Activity;

import app.api.ServerClient;
import app.callbacks.Callback;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.container.AppContainer;
import app.session.ResultHolder;
import app.dispatch.UiRunnable;

public final class AsyncLoadRunnable implements Runnable {
    public final SmsSender loader;
    public final String key;
    public final String title;
    public final Activity activity;
    public final Callback callback;

    public AsyncLoadRunnable(SmsSender smsSender, String key, String title, Activity activity, ResultHolder resultHolder) {
        this.loader = smsSender;
        this.key = key;
        this.title = title;
        this.activity = activity;
        this.callback = resultHolder;
    }

    @Override
    public final void run() {
        try {
            this.loader.send(this.title, ((ServerClient) AppContainer.getDataSource()).fetch(this.key), this.activity, this.callback);
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getLogger()).logError(e);
            // The callback gets the exception on the UI thread, so the caller learns of the
            // failure.
            this.activity.runOnUiThread(new UiRunnable(9, this.callback, e));
        }
    }
}
