package ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.QuariMex.pulpiandroid.Contactos;

/**
 * Filters the rows of the Contactos list while the search box is typed in: only the rows whose
 * name starts with the text stay (ContactosAdapter.matchesFilter).
 */
public final class ContactsSearchWatcher implements TextWatcher {
    public final Contactos contactos;

    public ContactsSearchWatcher(Contactos contactos) {
        this.contactos = contactos;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable text) {
        if (contactos.contactsAdapter != null) {
            contactos.contactsAdapter.getFilter().filter(text);
        }
    }
}
