/*
 * Calls downloadAndStoreImage for the stored query and page, then passes the returned string to
 * the callback on the thread running this runnable.
 */
package app.api;

import app.callbacks.Callback;

public final class FetchPageRunnable implements Runnable {

    public Callback<String> callback;
    public final ServerClient api;
    public String query;
    public int page;

    public FetchPageRunnable(final int page, final Callback callback, final ServerClient api, final String query) {

        this.api = api;
        this.callback = callback;
        this.query = query;
        this.page = page;
    }

    @Override
    public final void run() {
        // Nothing here is caught, so an exception ends run() and the callback is not called.
        String url = api.downloadAndStoreImage(query, page, true, "", null);
        callback.onResult(url);
    }
}
