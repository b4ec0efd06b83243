/*
 * Prepares and fills the subscriptions web view once the session is ready. It dismisses the
 * dialog-helper dialog, enables JavaScript and installs a new SubscriptionsWebViewClient. It turns
 * on web content debugging only when the app is debuggable, then loads the page.
 */
package com.QuariMex.pulpiandroid;

import android.content.pm.ApplicationInfo;
import android.webkit.WebView;

public final class WebViewSetupRunnable implements Runnable {

    public final SuscripcionesEmpresaWebViewActivity.SessionReadyCallback activity;

    public WebViewSetupRunnable(SuscripcionesEmpresaWebViewActivity.SessionReadyCallback activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ((app.session.DialogHelper) app.locator.ServiceLocator.getDialogHelper()).dismiss();
        this.activity.activity.self.getClass();
        ((app.api.ServerClient) app.container.AppContainer.getServerClient()).getClass();
        // JavaScript and the client are set before loadPage, so the first load already uses them.
        this.activity.activity.webView.getSettings().setJavaScriptEnabled(true);
        this.activity.activity.webView.setWebViewClient(this.activity.activity.new SubscriptionsWebViewClient());
        WebView webView = this.activity.activity.webView;
        // Debugging follows the app's FLAG_DEBUGGABLE bit: with the flag set the argument is true,
        // and without it the argument is false.
        WebView.setWebContentsDebuggingEnabled((webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        SuscripcionesEmpresaWebViewActivity.loadPage(this.activity.activity.self);
    }
}
