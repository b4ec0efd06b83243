/*
 * Click handler that opens its stored URL in a Custom Tab whose toolbar uses the app's
 * colorPrincipal color.
 */
package app.listeners3;

import android.net.Uri;
import android.view.View;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.ContactosEditar;

import androidx.browser.customtabs.CustomTabsIntent;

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
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(this.activity.getResources().getColor(R.color.colorPrincipal));
        CustomTabsIntent launcher = builder.build();
        // Uri.parse runs on every click with the string fixed at construction, so one listener
        // always opens the same address.
        launcher.launchUrl(this.activity, Uri.parse(this.url));
    }
}
