/*
 * Dismiss handler that, whenever its dialog closes, asks Contactos for contact read permission
 * with request code 100 through the platform call that exists from API 23, as the TargetApi
 * annotation marks.
 */
package app.listeners3;

import android.annotation.TargetApi;
import android.content.DialogInterface;

import com.QuariMex.pulpiandroid.Contactos;

public final class ContactosPermissionDismissListener implements DialogInterface.OnDismissListener {
    public final Contactos contactos;

    public ContactosPermissionDismissListener(Contactos contactos) {
        this.contactos = contactos;
    }

    @Override
    @TargetApi(23)
    public final void onDismiss(DialogInterface dialogInterface) {
        this.contactos.requestPermissions(new String[]{"android.permission.READ_CONTACTS"}, 100);
    }
}
