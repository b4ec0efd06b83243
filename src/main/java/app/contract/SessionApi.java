package app.contract;

import app.callbacks.DateCallback;

/**
 * Opens the server session for the current user. SessionHelper is the implementation the
 * ServiceLocator hands out.
 */
public interface SessionApi {

    void connect(String phone, String secret, DateCallback<Integer> callback);

    void loginWithProfile(DateCallback<Integer> callback);
}
