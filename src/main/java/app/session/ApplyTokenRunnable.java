package app.session;

import app.api.ServerClient;

import app.callbacks.Callback;

import app.container.AppContainer;

public final class ApplyTokenRunnable implements Runnable {
    public final String token;
    public final Callback callback;

    public ApplyTokenRunnable(String token, SecondStepHandler handler) {
        this.token = token;
        this.callback = handler;
    }

    @Override
    public void run() {
        try {
            ((ServerClient) AppContainer.getDataSource()).confirmMail(token);
            // loggedIn is set only after confirmMail returns without throwing. Any exception
            // goes to the callback instead.
            SessionManager.loggedIn = true;
            if (callback != null) callback.onResult(null);
        } catch (Exception ex) {
            if (callback != null) callback.onResult(ex);
        }
    }
}
