package ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.QuariMex.pulpiandroid.Contactos;

/**
 * The subscriptions tab of Contactos. The page is sent the user's position, so fine location is
 * asked for first (request 104, answered in Contactos.onRequestPermissionsResult); once granted
 * the page is shown at once.
 */
public final class SubscriptionsClickListener implements View.OnClickListener {
    public final Contactos contactos;

    public SubscriptionsClickListener(Contactos contactos) {
        this.contactos = contactos;
    }

    @Override
    public final void onClick(View view) {
        if (ContextCompat.checkSelfPermission(contactos, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            contactos.showWebContacts();
        } else {
            ActivityCompat.requestPermissions(contactos, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 104);
        }
    }
}
