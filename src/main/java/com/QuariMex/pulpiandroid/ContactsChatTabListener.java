/*
 * Switches the contacts screen to its chat tab. It logs an analytics event, sets the action bar
 * title, shows the list and swaps the three tab icons so that only the chat icon is active. It
 * then sets mode 0, rebuilds the list, resumes the refresher and shows the search menu item.
 */
package com.QuariMex.pulpiandroid;

import android.view.View;

import com.QuariMex.ieduca.R;

public final class ContactsChatTabListener implements View.OnClickListener {

    public final Contactos contactos;

    public ContactsChatTabListener(Contactos contactos) {
        this.contactos = contactos;
    }

    @Override
    public final void onClick(View view) {
        this.contactos.analytics.logEvent("toolb_chat");
        this.contactos.actionBar.setTitle(R.string.title_activity_chat);
        this.contactos.contactsList.setVisibility(View.VISIBLE);
        Contactos contactos1 = this.contactos;
        contactos1.chatsButton.setCompoundDrawables(null, contactos1.getScaledDrawable(R.drawable.chaton), null, null);
        Contactos contactos2 = this.contactos;
        contactos2.contactsButton.setCompoundDrawables(null, contactos2.getScaledDrawable(R.drawable.contactosoff), null, null);
        Contactos contactos3 = this.contactos;
        contactos3.subscriptionsButton.setCompoundDrawables(null, contactos3.getScaledDrawable(R.drawable.ic_suscripciones_gray), null, null);
        Contactos contactos4 = this.contactos;
        // Setting mode 0 and resuming the refresher here pairs with ContactsTabListener, which
        // sets mode 1 and pauses the refresher.
        contactos4.mode = 0;
        contactos4.refreshList();
        this.contactos.refresher.resume();
        this.contactos.menu.findItem(R.id.menu_action_search).setVisible(true);
    }
}
