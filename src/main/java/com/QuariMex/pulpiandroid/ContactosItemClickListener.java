/*
 * Item click handler for the contacts list. It pauses the screen's refresher, then takes the
 * contact at the clicked position from the contacts adapter and opens a chat with it.
 */
package com.QuariMex.pulpiandroid;

import android.view.View;
import android.widget.AdapterView;

public final class ContactosItemClickListener implements AdapterView.OnItemClickListener {

    public final Contactos contactos;

    public ContactosItemClickListener(Contactos contactos) {
        this.contactos = contactos;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.contactos.refresher.pause();
        model.Contact item = (model.Contact) this.contactos.contactsAdapter.getItem(position);
        this.contactos.openChat(item);
    }
}
