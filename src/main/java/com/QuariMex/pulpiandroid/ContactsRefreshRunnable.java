package com.QuariMex.pulpiandroid;

/**
 * Reloads the Contactos screen from the sync callback.
 */
public final class ContactsRefreshRunnable implements Runnable {

    public final Contactos.SyncTask.SyncCallback parent;

    public ContactsRefreshRunnable(Contactos.SyncTask.SyncCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.owner.activity.self.reload();
    }
}
