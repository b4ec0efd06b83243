/*
 * Front for contact and group operations. It reads and writes the local SQLite tables contactos
 * and grupos through the contact store's helper, and it starts server calls either as AsyncTasks
 * on the shared thread pool or as plain threads. Local writes lock on the helper, open a database
 * and close it on both the success and the error path, logging failures instead of throwing them.
 * setBlockedState and updateGroupPhoto write locally before starting the server task, so the local
 * change stays even if the server call later fails. Results come back through the callbacks passed
 * in; some are wrapped (ContactCallbackDelegate, MuteDateCallback) so that the server's answer is
 * stored before it is forwarded.
 */
package app.session;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import app.api.AssignGroupPhotoTask;
import app.api.MuteGroupTask;
import app.api.BlockContactRunnable;
import app.api.LoadSessionRunnable;
import app.api.RemoveMemberTask;
import app.api.ServerClient;
import app.api.UpdateGroupTask;
import app.callbacks.Callback;
import app.callbacks.DateCallback;
import services.ConnectionManager;
import app.config.AppConfig;
import app.container.AppContainer;
import app.data.DataSource;
import app.database.AppDatabaseHelper;
import com.QuariMex.pulpiandroid.ContactNameComparator;
import app.database.ContactSorter;
import app.database.ContactStore;
import app.logging.AppLogProvider;
import app.exceptions.EmptySearchException;
import app.exceptions.InvalidEmailException;
import app.exceptions.InvalidPhoneException;
import app.exceptions.OfflineException;
import app.exceptions.ServiceException;
import app.listeners3.ImageSendResultCallback;
import app.listeners.ResultCallback;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import model.Contact;
import app.errors.ApiException;
import app.registry.AppRegistry;
import app.ui.CleanupManager;
import app.ui.CleanupTask;
import app.util.Validator;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.pulpiandroid.ContactDetailsCallback;
import com.QuariMex.pulpiandroid.GroupEditCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import utils.SyncState;

public final class ContactRepository implements ConnectionManager {
    public Contact findById(int id) {
        return findContactById(id);
    }

    public Contact find(int id) {
        return findContactById(id);
    }

    /**
     * Returns the first row of the store's contact query for this id, or null when the query comes
     * back empty.
     */
    public Contact findContactById(int id) {
        ArrayList<Contact> contacts = ((ContactStore) AppRegistry.getContactStore()).helper.queryContacts(id, false, false, false);
        return contacts.size() != 0 ? contacts.get(0) : null;
    }

    /**
     * The blocked state is written to the store at once, and RemoveMemberTask is then started. The
     * callback hears only from that task, never from the local write.
     */
    public void setBlockedState(int contactId, int blockedState, final Callback<Boolean> callback) {
        ((ContactStore) AppRegistry.getContactStore()).setBlocked(contactId, blockedState);

        ServerClient sc = (ServerClient) AppContainer.getDataSource();
        new RemoveMemberTask(sc, contactId, callback).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Runs UpdateGroupTask for the contact. Its result goes through ContactCallbackDelegate, which
     * saves the returned contact before the caller is called back.
     */
    public void fetchContactDetails(Contact contact, ContactDetailsCallback callback) {
        DataSource source = AppContainer.getDataSource();
        ContactCallbackDelegate jazzCallback = new ContactCallbackDelegate(callback);
        ServerClient sc = (ServerClient) source;

        new UpdateGroupTask(sc, contact, jazzCallback).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Stores the image string in the group's foto column and tells the helper's change listener,
     * then sends the same data to the server. A failed local write is logged, and the upload still
     * starts.
     */
    public void updateGroupPhoto(int groupId, ImageSendResultCallback callback,
            String imageData) {
        AppDatabaseHelper helper = ((ContactStore) AppRegistry.getContactStore()).helper;

        synchronized (helper) {
            SQLiteDatabase db = null;

            try {
                db = helper.getWritableDatabase();

                ContentValues values = new ContentValues();
                values.put("foto", imageData);
                db.update("grupos", values, "id=?", new String[] { "" + groupId });
                db.close();

                // Reached only after the update and close succeeded, so a failed write never
                // notifies the listener.
                Callback<Void> listener = helper.changeListener;
                if (listener != null) {
                    listener.onResult(null);
                }
            } catch (Exception e) {
                if (db != null) {
                    db.close();
                }
                ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
            }
        }

        ServerClient sc = (ServerClient) AppContainer.getDataSource();
        new AssignGroupPhotoTask(groupId, callback, sc, imageData).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    // The stored group with this id (0 lists every group), as EditarGrupos reads it.
    public ArrayList<Contact> getGroups(int groupId) {
        return AppRegistry.getDatabaseHelper().queryGroups(groupId, false);
    }

    // The stored end of the group's mute, or null when it is not muted.
    public Date getSilenceUntil(int groupId) {
        AppDatabaseHelper helper = AppRegistry.getDatabaseHelper();
        synchronized (helper) {
            SQLiteDatabase db = null;
            try {
                db = helper.getReadableDatabase();
                Cursor query = db.query("grupos", new String[] { "silencio" }, "id=?",
                        new String[] { "" + groupId }, null, null, null);
                // silencio holds epoch milliseconds as MuteDateCallback writes them. A missing row
                // and a NULL column both give null, which means not muted.
                Date until = query.moveToFirst() && !query.isNull(0) ? new Date(query.getLong(0)) : null;
                query.close();
                db.close();
                return until;
            } catch (Exception e) {
                if (db != null) {
                    db.close();
                }
                ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
                // A read error is logged and reported as not muted.
                return null;
            }
        }
    }

    /**
     * Mutes the group on the server (muteOption 0 off, 1 one hour, 2 eight hours, 3 indefinitely),
     * stores the end date and hands it to callback.
     */
    public void muteGroup(int groupId, final DateCallback callback, int muteOption) {
        // Adapts the caller's DateCallback to the GroupEditCallback that MuteDateCallback takes.
        // That wrapper stores the end date in grupos before this forwarder runs.
        GroupEditCallback forward = new GroupEditCallback() {
            @Override
            public void onSuccess(Date result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        };
        ServerClient sc = (ServerClient) AppContainer.getDataSource();
        new MuteGroupTask(sc, groupId, muteOption, new MuteDateCallback(groupId, forward)).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public void setSilenced(int groupId, boolean silenced,
            final Callback<Boolean> callback) throws OfflineException {
        // Checked before any thread starts, so an offline caller gets OfflineException
        // synchronously and the callback is never called.
        if (ApplicationService.isOffline()) {
            throw new OfflineException();
        }
        ServerClient sc = (ServerClient) AppContainer.getDataSource();
        // Runs on a new thread of its own rather than on the AsyncTask pool.
        BlockContactRunnable runnable = new BlockContactRunnable(sc, groupId, silenced, callback);
        new Thread(runnable).start();
    }

    /**
     * The database is cleaned on every call. Only the first call in the process goes on: it cleans
     * a second time when the preferences do not hold limpio=true, and it starts CleanupTask with
     * the callback.
     */
    public void cleanupDatabase(final Callback<Contact> callback) {
        try {
            AppRegistry.getDatabase().clean();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (AppConfig.cleanupManager == null) {
            AppConfig.cleanupManager = new CleanupManager();
        }
        // CleanupManager.cleaned is static, so from the second call on this method returns here
        // and the callback is never invoked.
        if (CleanupManager.cleaned) {
            return;
        }

        CleanupManager.cleaned = true;

        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences settings = ApplicationService.context.getSharedPreferences("limpieza", 0);
        boolean needsCleanup = true;
        if (settings != null) {
            // A missing key defaults to false, which counts as needing cleanup.
            needsCleanup = !settings.getBoolean("limpio", false);
        }

        if (needsCleanup) {
            try {
                AppRegistry.getDatabase().clean();
            } catch (Exception e) {
                AppLogProvider logger = ServiceLocator.getErrorLogger();
                e.toString();
                ((ErrorLogger) logger).log(e);
            }
        }

        new CleanupTask(callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Loads the session on a new thread. ContactListener then starts the contact sync with this
     * same callback once the profile arrives.
     */
    public void refreshContacts(Callback<Contact> callback) {
        DataSource source = AppContainer.getDataSource();
        ContactListener listener = new ContactListener(callback);
        ServerClient sc = (ServerClient) source;
        LoadSessionRunnable runnable = new LoadSessionRunnable(sc, listener);
        new Thread(runnable).start();
    }

    /**
     * Clearing the hashes makes the next contact fetch download the photos again.
     */
    public void invalidatePhotos() {
        clearContactHashes();
    }

    /**
     * Sets hash to NULL on every contactos row. Errors are logged, not thrown.
     */
    public void clearContactHashes() {
        ((ContactStore) AppRegistry.getContactStore()).getClass();
        SQLiteOpenHelper helper = AppRegistry.getDatabase();

        synchronized (helper) {
            SQLiteDatabase db = null;

            try {
                db = helper.getWritableDatabase();
                db.execSQL("UPDATE contactos SET hash = NULL");
                db.close();
            } catch (Exception e) {
                if (db != null) {
                    db.close();
                }
                ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
            }
        }
    }

    /**
     * Validates the input, asks the server for a match and returns it. A Contact with id 0 means
     * no match was found.
     */
    public Contact searchContact(String username, String phone, String email)
            throws Exception, InvalidPhoneException, ServiceException,
            InvalidEmailException {
        // All three fields empty gives EmptySearchException. After that, each field is validated
        // only when it is non-empty.
        if (username.equals("") && phone.equals("") && email.equals("")) {
            throw new EmptySearchException();
        }

        if (!phone.equals("")) {
            ServiceLocator.getValidator().getClass();
            // A phone shorter than 9 characters fails. At exactly 9 it must start with a digit, so
            // 612345678 passes and a12345678 fails. A longer phone needs a + or digit, then a
            // digit, then at least 10 more characters, so at least 12 in all: +341234567890 (13
            // characters) passes, while any 10- or 11-character phone fails.
            if (phone.length() < 9) {
                throw new InvalidPhoneException();
            }

            boolean valid = false;
            if (phone.length() == 9) {
                valid = Pattern.compile("^[0-9].").matcher(phone).find();
            } else {
                valid = Pattern.compile("^[+0-9][0-9].{10,14}").matcher(phone).find();
            }

            if (!valid) {
                throw new InvalidPhoneException();
            }
        }

        if (!email.equals("")) {
            ServiceLocator.getValidator().getClass();
            Validator.validateEmail(email);
        }

        ServerClient sc = (ServerClient) AppContainer.getDataSource();
        JSONObject r;
        ContentValues values = new ContentValues(3);

        values.put("username", username);
        values.put("telefono", phone);
        values.put("mail", email);

        Contact c;
        try {
            r = sc.post("c=Contactos&a=BuscarContacto", values, null);
            // A nonzero error becomes an ApiException carrying the server's msg.
            if (r.getInt("error") != 0) {
                throw new ApiException(r.getString("msg"));
            }

            c = new Contact();

            // Without a buscarcontacto object that has an id, the fresh Contact is returned with
            // id 0.
            if (!r.isNull("buscarcontacto") &&
                    !r.getJSONObject("buscarcontacto").isNull("id")) {
                c = sc.parseContact(r.getJSONObject("buscarcontacto"));
            } else {
                c.id = 0;
            }
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
            // The error is logged here and still reaches the caller.
            throw e;
        }

        // Neither the signed-in user's own record nor the id 0 no-match result is saved.
        if (c.id != ((SessionManager) ServiceLocator.getSession()).currentUser().id &&
                c.id != 0) {
            ContactStore contactStore = (ContactStore) AppRegistry.getContactStore();
            contactStore.saveContact(c);
        }

        return c;
    }

    /**
     * Merges contacts and groups, both queried with the first flag true, into one list sorted by
     * ContactSorter. Holding the helper lock keeps writers that lock on the same helper from
     * changing the tables between the two queries.
     */
    public ArrayList<Contact> getAllContacts() {
        AppDatabaseHelper helper = ((ContactStore) AppRegistry.getContactStore()).helper;

        synchronized (helper) {
            ArrayList contacts = helper.queryContacts(0, true, false, false);
            ArrayList groups = helper.queryGroups(0, true);
            contacts.addAll(groups);
            Collections.sort(contacts, new ContactSorter());
            return contacts;
        }
    }

    public ArrayList<Contact> getChats() {
        return getAllContacts();
    }

    /**
     * groupType is passed on as the blocked state, so leaving a group goes through the same local
     * write and RemoveMemberTask.
     */
    public void leaveGroup(int groupId, int groupType, Callback<Boolean> callback) {
        setBlockedState(groupId, groupType, callback);
    }

    public void resetPhotos() {
        clearContactHashes();
    }

    /**
     * Searches the device's address book for users of the app on the thread pool; see
     * DetectFriendsTask.
     */
    public void syncContacts(Callback<Contact> callback) {
        // This method sets the flag before the task starts and never clears it.
        SyncState.running = true;
        ServerClient sc = (ServerClient) AppContainer.getDataSource();
        new DetectFriendsTask(sc, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public ArrayList<Contact> findGroupById(int groupId) {
        return ((ContactStore) AppRegistry.getContactStore()).helper.queryGroups(groupId, false);
    }

    // A reported contact (groupType 0) or group is removed from the local lists.
    public void setGroup(int id, int groupType) {
        ((ContactStore) AppRegistry.getContactStore()).deleteContact(id, groupType);
    }

    /**
     * Reuses fetchContactDetails, so the group goes through UpdateGroupTask and the returned
     * record is saved locally before the ResultCallback, which may be null, hears of it.
     */
    public void saveGroup(Contact group, final ResultCallback callback) {
        fetchContactDetails(group, new ContactDetailsCallback() {
            @Override
            public void onSuccess(Contact saved) {
                if (callback != null) callback.onSuccess(saved);
            }

            @Override
            public void onError(Exception error) {
                if (callback != null) callback.onError(error);
            }
        });
    }

    /**
     * Lists contacts, plus groups when includeGroups is true, with the first flag false. The list
     * is sorted by ContactNameComparator, not by the ContactSorter that getAllContacts uses.
     */
    public ArrayList<Contact> getContacts(boolean includeGroups) {
        AppDatabaseHelper helper = ((ContactStore) AppRegistry.getContactStore()).helper;

        synchronized (helper) {
            // Java monitors are reentrant, so this second lock on the same helper adds nothing and
            // cannot deadlock.
            synchronized (helper) {
                ArrayList contacts = helper.queryContacts(0, false, false, false);
                if (includeGroups) {
                    ArrayList groups = helper.queryGroups(0, false);
                    contacts.addAll(groups);
                }

                Collections.sort(contacts, new ContactNameComparator());

                return contacts;
            }
        }
    }

    /**
     * Fetches every given id in one request and saves whatever was parsed. An empty list returns
     * before any request is made.
     */
    public void syncContactsByIds(ArrayList<Integer> ids) {
        if (ids.size() == 0) {
            return;
        }

        ServerClient sc = (ServerClient) AppContainer.getDataSource();
        ArrayList<Contact> contacts = new ArrayList<Contact>();
        ContentValues values = new ContentValues();
        // For example, ids [3, 7, 12] are sent as "3,7,12".
        values.put("ids", StringUtils.join(ids, ','));

        // Errors are logged and never thrown, and the contacts parsed before a failure are still
        // saved afterwards. A failure before the first contact saves an empty list.
        try {
            JSONObject r = sc.post("c=Contactos&a=GetContactos", values, null);
            if (r.getInt("error") != 0) {
                throw new ApiException("Enviando mensaje: " + r.getInt("error"));
            }

            JSONArray list = r.getJSONArray("getcontactos");
            for (int x = 0; x < list.length(); x++) {
                contacts.add(ServerClient.parseContact(list.getJSONObject(x)));
            }
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
        }

        ((ContactStore) AppRegistry.getContactStore()).saveContacts(contacts);
    }
}
