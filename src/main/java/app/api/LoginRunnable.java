package app.api;

import app.callbacks.DateCallback;
import app.database.ProfileStore;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.model.UserData;
import app.registry.AppRegistry;

/**
 * Logs in on the server with a user name and password hash (SessionHelper.connect and
 * loginWithProfile). The profile the server returns becomes the stored profile, and the callback
 * receives its id; a failure goes to onError.
 */
public final class LoginRunnable implements Runnable {
    public final ServerClient client;
    public final String username;
    public final String passwordHash;
    public final DateCallback callback;

    public LoginRunnable(ServerClient client, String username, String passwordHash, DateCallback callback) {
        this.client = client;
        this.username = username;
        this.passwordHash = passwordHash;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            UserData user = client.login(username, passwordHash);
            ProfileStore store = (ProfileStore) AppRegistry.getProfileStore();
            store.profile = user;
            store.saveProfile();
            callback.onSuccess(user.id);
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
            callback.onError(e);
        }
    }
}
