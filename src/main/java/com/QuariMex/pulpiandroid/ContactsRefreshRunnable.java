/*
 * Runnable that rebuilds the contacts list by calling refreshList on the activity, which it
 * reaches through the sync callback it holds.
 */
package com.QuariMex.pulpiandroid;

public final class ContactsRefreshRunnable implements Runnable {

    public final Contactos.SyncCallback parent;

    public ContactsRefreshRunnable(Contactos.SyncCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.activity.self.refreshList();
    }
}
