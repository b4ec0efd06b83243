/*
 * Click handler for the contacts screen whose action code chooses between opening the accounts
 * screen (0) and closing the screen with the current selection (any other value).
 */
package app.listeners3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.QuariMex.pulpiandroid.Contactos;
import com.QuariMex.pulpiandroid.Cuentas;
import com.QuariMex.pulpiandroid.EditarGrupos;

import java.util.ArrayList;

import model.Contact;

public final class ContactsNavListener implements View.OnClickListener {

    public final Contactos contacts;
    public final int action;

    public ContactsNavListener(Contactos contactos, int action) {
        this.action = action;
        this.contacts = contactos;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                Context context = this.contacts;
                ArrayList<Contact> arrayList = Contactos.preselectedContacts;
                context.getClass();
                context.startActivity(new Intent(context, Cuentas.class));
                break;
            default:
                Contactos contactsActivity = this.contacts;
                // Hands the selection to EditarGrupos through a static field, because the result
                // Intent carries no data; the field receives the same list reference.
                EditarGrupos.pendingGroups = contactsActivity.selectedContacts;
                // Sets RESULT_OK with an empty Intent and then finishes, returning to the caller.
                contactsActivity.setResult(Activity.RESULT_OK, new Intent());
                contactsActivity.finish();
                break;
        }
    }
}
