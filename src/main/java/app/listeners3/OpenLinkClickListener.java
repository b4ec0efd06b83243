package app.listeners3;

import android.net.Uri;
import android.view.View;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.ContactosEditar;

import app.browser.BrowserLauncher;

/**
 * Listener que abre la URL indicada en una pestaña del navegador
 */
public final class OpenLinkClickListener implements View.OnClickListener {

    public final ContactosEditar activity;
    public final String url;

    public OpenLinkClickListener(ContactosEditar activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        BrowserLauncher.Builder builder = new BrowserLauncher.Builder();
        // The browser tab toolbar takes the app's main colour.
        builder.setToolbarColor(this.activity.getResources().getColor(R.color.colorPrincipal));
        BrowserLauncher launcher = builder.build();
        // The stored url is parsed as given, without any validation before launching.
        launcher.launchUrl(this.activity, Uri.parse(this.url));
    }
}
