package com.QuariMex.pulpiandroid;

/**
 * Loads the subscriptions page again once the session has been renewed, so its address carries
 * the new session key.
 */
public final class WebReloadRunnable implements Runnable {
    public final Contactos activity;

    public WebReloadRunnable(Contactos activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.loadWebUrl();
    }
}
