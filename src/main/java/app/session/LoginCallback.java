package app.session;

import app.ui.PushNotifier;

import app.config.AppConfig;

import app.errors.TimeoutException;

import app.callbacks.DateCallback;

/**
 * Callback de login: un resultado 0 se informa como error.
 */
public final class LoginCallback implements DateCallback {
    public final DateCallback callback;

    public LoginCallback(DateCallback cb) {
        callback = cb;
    }

    /**
     * A session id of 0 is reported as a TimeoutException. Any other id first refreshes the push
     * token and is then passed on. A null result throws.
     */
    @Override
    public void onSuccess(Object result) {
        Integer idSesion = (Integer) result;
        if (idSesion.equals(0)) {
            if (callback != null) callback.onError(new TimeoutException());
        } else {
            ((PushNotifier) AppConfig.getPushNotifier()).refreshTokenAsync(false);

            if (callback != null) callback.onSuccess(idSesion);
        }
    }

    @Override
    public void onError(Exception e) {
        if (callback != null) callback.onError(e);
    }
}
