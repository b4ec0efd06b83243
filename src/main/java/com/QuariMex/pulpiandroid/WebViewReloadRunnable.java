package com.QuariMex.pulpiandroid;

/**
 * Runnable that loads the subscriptions page again by calling loadPage on the activity, which it
 * reaches through the reload callback's owner.
 */
public final class WebViewReloadRunnable implements Runnable {

    public final SuscripcionesEmpresaWebViewActivity.SubscriptionsWebViewClient.ReloadCallback parent;

    public WebViewReloadRunnable(SuscripcionesEmpresaWebViewActivity.SubscriptionsWebViewClient.ReloadCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        SuscripcionesEmpresaWebViewActivity.loadPage(this.parent.owner.activity.self);
    }
}
