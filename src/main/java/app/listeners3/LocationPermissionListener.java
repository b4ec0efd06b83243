/*
 * A dismiss listener for a dialog shown in Contactos. However the dialog is closed, Contactos then
 * asks for fine location access, and Android delivers the answer to the activity's
 * onRequestPermissionsResult with request code 104.
 */
package app.listeners3;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;

import com.QuariMex.pulpiandroid.Contactos;

// Asks for the fine location permission once the dialog is dismissed.
public final class LocationPermissionListener implements DialogInterface.OnDismissListener {

    public final Contactos contactos;

    public LocationPermissionListener(Contactos contactos) {
        this.contactos = contactos;
    }

    /**
     * Activity.requestPermissions exists only from API 23 (M) onward.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public final void onDismiss(DialogInterface dialog) {
        contactos.requestPermissions(
                new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                104);
    }
}
