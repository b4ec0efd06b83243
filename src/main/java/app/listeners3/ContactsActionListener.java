/*
 * Click handler for the contacts screen with two behaviors picked by the action code given at
 * construction: 0 opens the profile screen, and any other value opens a site through
 * ElegirWebActivity.
 */
package app.listeners3;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.QuariMex.pulpiandroid.Contactos;
import com.QuariMex.pulpiandroid.ElegirWebActivity;
import com.QuariMex.pulpiandroid.Perfil;

import java.util.ArrayList;

import model.Contact;

public final class ContactsActionListener implements View.OnClickListener {

    public final Contactos contacts;
    public final int action;

    public ContactsActionListener(Contactos contactos, int action) {
        this.action = action;
        this.contacts = contactos;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 is matched explicitly; every other code, negatives included, takes the default
        // branch.
        switch (action) {
            case 0:
                Context context = this.contacts;
                ArrayList<Contact> arrayList = Contactos.preselectedContacts;
                context.getClass();
                context.startActivity(new Intent(context, Perfil.class));
                break;
            default:
                Contactos contactsActivity = this.contacts;
                ArrayList<Contact> arrayList2 = Contactos.preselectedContacts;
                contactsActivity.getClass();
                // The 0 and 4 arguments go to openSite unchanged.
                ElegirWebActivity.openSite(contactsActivity, 0, 4);
                break;
        }
    }
}
