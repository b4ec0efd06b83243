/*
 * Click handler on the home screen that opens the portal's website with a VIEW intent, leaving the
 * choice of app to the system.
 */
package app.listeners3;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.QuariMex.pulpiandroid.InicioActivity;

public final class WebsiteLinkListener implements View.OnClickListener {
    public final InicioActivity activity;

    public WebsiteLinkListener(InicioActivity inicioActivity) {
        this.activity = inicioActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.portal.example")));
    }
}
