package app.listeners3;

import android.content.DialogInterface;

import com.QuariMex.pulpiandroid.Contactos;

/**
 * OnDismissListener del diálogo de la pantalla de contactos.
 * Muestra la lista de contactos llamando al método del padre
 *
 */
public final class ContactosDismissListener implements DialogInterface.OnDismissListener {
    private final Contactos contactos;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Any dismissal, whether by button, back or an outside tap, shows the web contacts.
        this.contactos.showWebContacts();
    }

    public ContactosDismissListener(Contactos contactos) {
        this.contactos = contactos;
    }
}
