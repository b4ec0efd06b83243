/*
 * Keeps the contacts screen's selection map in step with each row's checkbox. Entries are keyed by
 * contact id and capped at 500, and the add button text is rebuilt from the current count and the
 * cap after each accepted change.
 */
package com.QuariMex.pulpiandroid;

import android.widget.CompoundButton;

import com.QuariMex.ieduca.R;

public final class ContactCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final Contactos.ContactosAdapter parent;
    public final Contactos.ContactosAdapter.ViewHolder holder;

    public ContactCheckChangeListener(Contactos.ContactosAdapter parent, Contactos.ContactosAdapter.ViewHolder holder) {
        this.parent = parent;
        this.holder = holder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        model.Contact tag = (model.Contact) button.getTag();
        if (checked) {
            // Below 500 the contact is added. At 500, a contact that is not already in the map is
            // rejected by setting the holder's g unchecked, while one already present stays as it
            // is. For example, with 499 selected, a check adds the 500th and the label shows 500
            // of 500; the next new contact is then refused.
            if (this.parent.activity.selectedContacts.size() < 500) {
                this.parent.activity.selectedContacts.put(tag.id, tag);
                Contactos contactos = this.parent.activity;
                contactos.addButton.setText(String.format(contactos.getResources().getString(R.string.textoAgregarContactos), Integer.toString(this.parent.activity.selectedContacts.size()), Integer.toString(500)));
            } else if (this.parent.activity.selectedContacts.get(tag.id, null) == null) {
                this.holder.g.setChecked(false);
            }
        } else {
            // An uncheck always removes the id and refreshes the label with the new size, so the
            // count can drop below the cap again.
            this.parent.activity.selectedContacts.remove(tag.id);
            Contactos contactos = this.parent.activity;
            contactos.addButton.setText(String.format(contactos.getResources().getString(R.string.textoAgregarContactos), Integer.toString(this.parent.activity.selectedContacts.size()), Integer.toString(500)));
        }
    }
}
