/*
 * Refreshes the session through the client, then passes the session manager's current user to the
 * callback, on the thread running this runnable.
 */
package app.api;

import app.session.ContactListener;

import app.session.SessionManager;

import app.callbacks.Callback;

import app.logging.ErrorLogger;

import app.model.UserData;

import app.locator.ServiceLocator;

public final class LoadSessionRunnable implements Runnable {

    public final ServerClient api;
    public final Callback callback;

    public LoadSessionRunnable(final ServerClient apiClient, final ContactListener callback) {
        this.api = apiClient;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            // A failed refresh is only logged, and the callback still runs afterwards with
            // whatever user the session manager currently holds.
            api.refreshSession(true);
        } catch (Exception e) {
            ErrorLogger errorLogger = (ErrorLogger) ServiceLocator.getErrorLogger();
            errorLogger.log(e);
        }
        SessionManager sessionManager = (SessionManager) ServiceLocator.getSessionManager();
        UserData user = sessionManager.currentUser();
        if(callback != null) callback.onResult(user);
    }
}
