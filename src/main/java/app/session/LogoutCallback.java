/*
 * Finishes a logout once the server step succeeds. It marks the profile's push token for removal,
 * refreshes the push token, recreates the local profile database and clears the chosen country,
 * then tells the wrapped listener. On error, all local cleanup is skipped and the exception goes
 * straight to the listener.
 */
package app.session;

import app.registry.AppRegistry;
import app.database.ProfileStore;
import app.config.AppConfig;
import app.logging.ErrorLogger;
import app.callbacks.DateCallback;
import app.locator.ServiceLocator;
import com.QuariMex.pulpiandroid.LogoutListener;

public final class LogoutCallback implements DateCallback {
    public final DateCallback callback;
    public final SessionManager manager;

    public LogoutCallback(SessionManager sessionManager, LogoutListener logoutListener) {
        this.manager = sessionManager;
        this.callback = logoutListener;
    }

    public final void onSuccess(Object result) {
        try {
            // A failure here is only logged, so the push refresh and database reset below still
            // run.
            this.manager.markSynced();
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
        }
        this.manager.setSyncEnabled();
        ((ProfileStore) AppRegistry.getStore()).recreateDatabase();
        // firstSource holds the country code set by SessionManager.applyPhoneUpdate, so clearing
        // it forgets the chosen country.
        AppConfig.getServiceFactory().firstSource = null;
        if (this.callback != null) {
            this.callback.onResult(null);
        }
    }

    public final void onError(Exception exc) {
        if (this.callback != null) {
            this.callback.onError(exc);
        }
    }
}
