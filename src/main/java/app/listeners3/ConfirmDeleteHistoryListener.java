package app.listeners3;

import android.content.DialogInterface;

import com.QuariMex.pulpiandroid.Privacidad;

import app.database.AppDatabaseHelper;
import app.registry.AppRegistry;
import model.Contact;

/**
 * Confirms the privacy screen's "delete chat history": every contact and group with a last message
 * has its messages deleted, as deleting one chat's history from Contactos does.
 */
public final class ConfirmDeleteHistoryListener implements DialogInterface.OnClickListener {
    public final Privacidad activity;

    public ConfirmDeleteHistoryListener(Privacidad activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppDatabaseHelper database = AppRegistry.database();
        for (Contact contact : database.queryContacts(0, true, false, false)) {
            database.deleteHistory(contact.id, contact.type);
        }
        for (Contact group : database.queryGroups(0, true)) {
            database.deleteHistory(group.id, group.type);
        }
    }
}
