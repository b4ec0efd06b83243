package app.listeners3;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.QuariMex.pulpiandroid.Acerca_de;

/**
 * The "developed by" line of Acerca_de: opens the developer's web site in the browser.
 */
public final class PoweredByClickListener implements View.OnClickListener {

    public final Acerca_de activity;

    public PoweredByClickListener(Acerca_de activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.acmesoft.example/")));
    }
}
