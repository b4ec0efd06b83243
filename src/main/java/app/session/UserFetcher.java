/*
 * Looks up a user by phone number or email through the server client when run, then calls the
 * callback with the result. A failed lookup is logged and reported as null, so the callback must
 * handle null.
 */
package app.session;

import app.api.ServerClient;
import app.logging.ErrorLogger;
import app.callbacks.Callback;
import app.model.UserData;
import app.locator.ServiceLocator;
import app.container.AppContainer;

public final class UserFetcher implements Runnable {
    public final Callback callback;
    public final String phoneOrMail;

    public UserFetcher(String phoneOrMail, Callback callback) {
        this.phoneOrMail = phoneOrMail;
        this.callback = callback;
    }

    public final void run() {
        UserData userData;
        try {
            userData = ((ServerClient) AppContainer.getDataSource()).getUserByPhoneOrMail(this.phoneOrMail);
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
            userData = null;
        }
        // There is no null check here, so a callback must be given.
        this.callback.onResult(userData);
    }
}
