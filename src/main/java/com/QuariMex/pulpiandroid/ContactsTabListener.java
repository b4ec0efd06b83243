/*
 * Switches the contacts screen to its contacts tab. It logs an analytics event, sets and shows the
 * action bar title, shows the list, and marks the contacts icon active and the other two inactive.
 * It then sets mode 1, pauses the refresher, rebuilds the list and shows the search item.
 */
package com.QuariMex.pulpiandroid;

import android.view.View;

import com.QuariMex.ieduca.R;

public final class ContactsTabListener implements View.OnClickListener {

    public final Contactos contactos;

    public ContactsTabListener(Contactos contactos) {
        this.contactos = contactos;
    }

    @Override
    public final void onClick(View view) {
        this.contactos.analytics.logEvent("toolb_contacts");
        this.contactos.actionBar.setTitle(R.string.title_activity_contactos);
        this.contactos.actionBar.show();
        this.contactos.contactsList.setVisibility(View.VISIBLE);
        Contactos contactos1 = this.contactos;
        contactos1.chatsButton.setCompoundDrawables(null, contactos1.getScaledDrawable(R.drawable.chatoff), null, null);
        Contactos contactos2 = this.contactos;
        contactos2.contactsButton.setCompoundDrawables(null, contactos2.getScaledDrawable(R.drawable.contactoson), null, null);
        Contactos contactos3 = this.contactos;
        contactos3.subscriptionsButton.setCompoundDrawables(null, contactos3.getScaledDrawable(R.drawable.ic_suscripciones_gray), null, null);
        Contactos contactos4 = this.contactos;
        contactos4.mode = 1;
        // The refresher is paused before the rebuild and stays paused on this tab until the chat
        // tab listener resumes it.
        contactos4.refresher.pause();
        this.contactos.refreshList();
        this.contactos.menu.findItem(R.id.menu_action_search).setVisible(true);
    }
}
