package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.registry.AppRegistry;
import app.storage.DataStore;
import model.Contact;
import stores.ContactDataSource;

/**
 * Writes contacts and groups to the local database. Writes lock on the shared helper, like the
 * other stores, so they do not interleave.
 */
public final class ContactStore implements DataStore, ContactDataSource {

    // The shared database helper, under the names the callers read it by.
    public final AppDatabaseHelper helper = AppRegistry.getDatabaseHelper();
    public final AppDatabaseHelper database = helper;
    public final AppDatabaseHelper databaseHelper = helper;

    /**
     * Inserts the contact, or updates it when its id is already stored; a group (type above 0),
     * as the sync and group-save callers hand in, goes to the groups. A failure is logged, not
     * thrown.
     */
    public final void saveContact(Contact contact) {
        synchronized (helper) {
            try {
                if (contact.type > 0) helper.saveGroup(contact);
                else helper.saveContact(contact);
            } catch (Exception e) {
                ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
            }
        }
    }

    public final void saveContacts(ArrayList<Contact> contacts) {
        for (Contact contact : contacts) {
            saveContact(contact);
        }
    }

    /**
     * Inserts or updates the group with its members. A failure is logged, not thrown.
     */
    public final void saveGroup(Contact group) {
        synchronized (helper) {
            try {
                helper.saveGroup(group);
            } catch (Exception e) {
                ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
            }
        }
    }

    // groupType 0 deletes a contact, any other value a group.
    public final void deleteContact(int id, int groupType) {
        synchronized (helper) {
            try {
                helper.deleteContactOrGroup(id, groupType);
            } catch (Exception e) {
                ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
            }
        }
    }

    public final void setBlocked(int contactId, boolean blocked) {
        setBlocked(contactId, blocked ? 1 : 0);
    }

    // Stores the blocked state (1 blocked, 0 not) of one contact.
    public final void setBlocked(int contactId, int blocked) {
        ContentValues values = new ContentValues();
        values.put("bloqueado", blocked);
        update(values, "id=?", new String[]{"" + contactId});
    }

    // Unblocks every contact, before the server's list of blocked users is applied.
    public final void clearBlocked() {
        ContentValues values = new ContentValues();
        values.put("bloqueado", 0);
        update(values, null, null);
    }

    private void update(ContentValues values, String where, String[] args) {
        synchronized (helper) {
            SQLiteDatabase db = null;
            try {
                db = helper.getWritableDatabase();
                db.update("contactos", values, where, args);
                db.close();
            } catch (Exception e) {
                if (db != null) {
                    db.close();
                }
                ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
            }
        }
    }

    // Fetches the contacts from the server while the app has none loaded.
    public final void load() {
        ServiceLocator.getContactRepository().refreshContacts(null);
    }

    /**
     * Fetches the contacts again from the server, which downloads the photos whose files are
     * missing. The caller clears the photo hashes first.
     */
    public final void loadPhotos(Context context) {
        ServiceLocator.getContactRepository().refreshContacts(null);
    }

    public final void reloadPhotos(Context context) {
        loadPhotos(context);
    }

    public final void refreshPhotos(Context context) {
        loadPhotos(context);
    }
}
