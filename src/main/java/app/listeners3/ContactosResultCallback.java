/*
 * Handles a string result for the contacts screen. A null or empty string opens SoyProfesor for a
 * result, and any other string goes to the contacts screen's openHelp.
 */
package app.listeners3;

import android.content.Intent;

import com.QuariMex.pulpiandroid.Contactos;
import com.QuariMex.pulpiandroid.SoyProfesor;

import java.util.ArrayList;

import app.callbacks.Callback;
import model.Contact;

public final class ContactosResultCallback implements Callback {
    public final Contactos contactos;

    public ContactosResultCallback(Contactos contactos) {
        this.contactos = contactos;
    }

    @Override
    public final void onResult(Object obj) {
        String str = (String) obj;
        if (str == null || str.equals("")) {
            Intent intent = new Intent();
            intent.setClass(contactos, SoyProfesor.class);
            // The outcome comes back through Contactos' onActivityResult under request code 350.
            contactos.startActivityForResult(intent, 350);
        } else {
            Contactos contactos = this.contactos;
            ArrayList<Contact> lista = Contactos.preselectedContacts;
            contactos.openHelp(str);
        }
    }
}
