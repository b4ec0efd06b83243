/*
 * When its dialog closes, asks Contactos for contact read permission with request code 100, like
 * ContactosPermissionDismissListener. The call goes through ActivityCompat, which also handles
 * platform versions below API 23.
 */
package app.listeners3;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.QuariMex.pulpiandroid.Contactos;

public final class ContactosReadPermissionDismissListener implements DialogInterface.OnDismissListener {
    public final Contactos contactos;

    public ContactosReadPermissionDismissListener(Contactos contactos) {
        this.contactos = contactos;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        ActivityCompat.requestPermissions(this.contactos, new String[]{"android.permission.READ_CONTACTS"}, 100);
    }
}
