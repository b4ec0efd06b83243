package app.session;

import app.ui.PushNotifier;

import app.config.AppConfig;

import app.callbacks.DateCallback;

/**
 * Callback de login con los datos del perfil.
 */
public final class SyncCallback implements DateCallback {
    public final DateCallback callback;

    public SyncCallback(DateCallback cb) {
        callback = cb;
    }

    /**
     * Unlike LoginCallback, every result is passed on as success, and errors arrive as 0. Callers
     * must treat 0 as failure.
     */
    @Override
    public void onSuccess(Object result) {
        Integer idSesion = (Integer) result;

        ((PushNotifier) AppConfig.getPushNotifier()).refreshTokenAsync(false);

        if (callback != null) callback.onSuccess(idSesion);
    }

    @Override
    public void onError(Exception e) {
        // Un error se informa como resultado 0.
        if (callback != null) callback.onSuccess(0);
    }
}
