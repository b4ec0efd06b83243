/*
 * Receives contact sync results for the contacts screen. A null result is treated as the end of
 * the sync: it refreshes the list, closes the progress dialog if it is showing, and shows a
 * completion toast.
 */
package app.listeners3;

import android.widget.Toast;

import model.Contact;
import app.callbacks.Callback;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.Contactos;

public final class ContactosSyncResultListener implements Callback {

    public final Contactos contactos;

    public ContactosSyncResultListener(Contactos contactos) {
        this.contactos = contactos;
    }

    @Override
    public final void onResult(Object data) {
        Contact contact = (Contact) data;
        // Non-null contacts are ignored by this listener.
        if (contact == null) {
            this.contactos.refreshList();
            if (this.contactos.progressDialog.isShowing()) {
                this.contactos.progressDialog.dismiss();
            }
            Toast.makeText(this.contactos, this.contactos.getString(R.string.contactosSincronizacionFin), Toast.LENGTH_SHORT).show();
        }
    }
}
