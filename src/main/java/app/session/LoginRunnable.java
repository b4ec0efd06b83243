/*
 * Validates a phone number with the server on whatever thread runs it. On success it sets the
 * shared SessionManager.loggedIn flag and passes null to the optional callback; on failure it
 * passes the caught exception.
 */
package app.session;

import app.api.ServerClient;
import app.callbacks.Callback;
import app.container.AppContainer;

public final class LoginRunnable implements Runnable {
    public final Callback callback;
    public final String phone;

    public LoginRunnable(String phone, Callback callback) {
        this.phone = phone;
        this.callback = callback;
    }

    public final void run() {
        try {
            ((ServerClient) AppContainer.getDataSource()).validatePhone(this.phone);
            // This is set before the callback runs, so the callback already sees it. It stays
            // unchanged when validation throws.
            SessionManager.loggedIn = true;
            if (this.callback != null) {
                this.callback.onResult(null);
            }
        } catch (Exception e) {
            if (this.callback != null) {
                this.callback.onResult(e);
            }
        }
    }
}
