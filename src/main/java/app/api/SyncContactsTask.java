/*
 * Collects unsynchronised contacts and groups from the local database and sends them to the server
 * in batches of up to 50. Each contact or group in the reply is stored and reported to the
 * callback as progress, and null follows on completion. doInBackground builds the list under the
 * database helper's monitor. syncContacts sends one batch and parses "sincronizarcontactos" and
 * "grupos", and publishProgress routes each saved item to onProgressUpdate on the UI thread. A
 * failing batch stops the remaining batches, while earlier batches stay saved.
 */
package app.api;

import android.content.ContentValues;
import android.os.AsyncTask;

import app.registry.AppRegistry;

import app.database.AppDatabaseHelper;
import com.QuariMex.pulpiandroid.ContactNameComparator;
import app.database.ContactStore;

import app.session.ContactRepository;

import java.util.ArrayList;
import java.util.Collections;

import app.logging.ErrorLogger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.StringUtils2;

import app.errors.ApiException;

import app.callbacks.Callback;

import model.Contact;

import app.locator.ServiceLocator;

public final class SyncContactsTask extends AsyncTask<Void, Contact, Void> {

    public final ServerClient api;
    public Callback<Contact> callback;

    public SyncContactsTask(final ServerClient apiClient, final Callback callback) {
        this.api = apiClient;
        this.callback = callback;
    }

    /**
     * Sends one batch as three comma-joined lists in the same order, so entries at the same
     * position belong to the same contact. It throws on any failure, which stops the batching loop
     * in doInBackground.
     */
    public final void syncContacts(final ArrayList<Contact> sinSincronizar) throws Exception {
        JSONObject jsonObject;
        ArrayList<Contact> contacts = new ArrayList();
        ContentValues contentValues = new ContentValues();

        ArrayList ids = new ArrayList();
        ArrayList hashs = new ArrayList();
        ArrayList usernames = new ArrayList();

        for (int i = 0; i < sinSincronizar.size(); i++) {
            Contact contact = sinSincronizar.get(i);
            StringBuilder sb;
            // Entries with a positive type get an id built from withPrefix("G") followed by the
            // id. Others use the plain id, so id 42 becomes "42".
            if (contact.type > 0) {
                sb = StringUtils2.withPrefix("G");
                sb.append(contact.id);
            }else{
                sb = new StringBuilder();
                sb.append(contact.id);
                sb.append("");
            }
            ids.add(sb.toString());
            // A null hash adds an empty entry, so the hash list keeps one position per id.
            // StringUtils.join writes null elements as empty strings, so a null username also
            // keeps its slot.
            if (contact.hash != null) hashs.add(sinSincronizar.get(i).hash);
            else hashs.add("");
            usernames.add(contact.username);
        }
        contentValues.put("id", StringUtils.join(ids, ','));
        contentValues.put("hash", StringUtils.join(hashs, ','));
        contentValues.put("usernames", StringUtils.join(usernames, ','));
        try {
            jsonObject = api.post("c=Contactos&a=SincronizarContactos", contentValues, null);
            if (jsonObject.getInt("error") == 0) {
                int i;
                JSONArray jsonArray = jsonObject.getJSONArray("sincronizarcontactos");
                for (i = 0; i < jsonArray.length(); i++) {
                    Contact cont = api.parseContact(jsonArray.getJSONObject(i));
                    contacts.add(cont);
                }
                jsonArray = jsonObject.getJSONArray("grupos");
                for (i = 0; i < jsonArray.length(); i++) {
                    Contact grupo = api.parseGroup(jsonArray.getJSONObject(i));
                    contacts.add(grupo);
                }
            } else throw new ApiException("Sincronizando contactos: " + jsonObject.getInt("error"));
        }catch (JSONException e) {
            ErrorLogger errorLogger = (ErrorLogger) ServiceLocator.getErrorLogger();
            errorLogger.log(e);
            throw new ApiException();
        }catch(Exception e){
            ErrorLogger errorLogger = (ErrorLogger) ServiceLocator.getErrorLogger();
            errorLogger.log(e);
            throw e;
        }
        // Saving starts only after the whole reply has been parsed, so a parse error saves nothing
        // from this batch.
        for (int i = 0; i < contacts.size(); i++) {
            Contact contacto = contacts.get(i);
            ContactStore store = (ContactStore) AppRegistry.getContactStore();
            store.saveContact(contacto);
            // Each saved item is published on its own, so the UI can show it before the remaining
            // items are stored.
            this.publishProgress(contacto);
        }
    }

    @Override
    public final Void doInBackground(Void... params) {
        Void resultado = null;
        try {
            ArrayList sinSincronizar = new ArrayList();
            int start;
            AppDatabaseHelper databaseHelper;
            ContactRepository contactRepository = (ContactRepository) ServiceLocator.getContactRepository();
            ContactStore storage = (ContactStore) AppRegistry.getContactStore();
            databaseHelper = storage.database;
            // The first two query results are combined and sorted with ContactNameComparator while
            // holding the helper's lock.
            synchronized (databaseHelper) {
                sinSincronizar = databaseHelper.queryContacts(0, false, false, false);
                sinSincronizar.addAll(databaseHelper.queryGroups(0, false));
                Collections.sort(sinSincronizar, new ContactNameComparator());
            }
            contactRepository = (ContactRepository) ServiceLocator.getContactRepository();
            databaseHelper = ((ContactStore) AppRegistry.getContactStore()).database;
            // This separate lock appends a third query's results after the sort, so those entries
            // stay unsorted at the end.
            synchronized (databaseHelper) {
                sinSincronizar.addAll(databaseHelper.queryContacts(0, false, true, false));
            }
            ArrayList lista = new ArrayList();
            int i = 0;
            // Se envían en lotes de 50 contactos
            for (start = 1; i < sinSincronizar.size(); i++) {
                lista.add((Contact) sinSincronizar.get(i));
                start++;
                if (start > 50) {
                    syncContacts(lista);
                    lista = new ArrayList();
                    start = 1;
                }
            }
            // Sends the final partial batch. With no unsynchronised entries, no request is made at
            // all.
            if(lista.size()>0) syncContacts(lista);
        }catch(Exception e){
            ErrorLogger errorLogger = (ErrorLogger) ServiceLocator.getErrorLogger();
            errorLogger.log(e);
        }
        return resultado;
    }

    @Override
    public final void onPostExecute(final Void result) {
        // Runs even when syncing failed, because doInBackground catches every exception, so null
        // only marks the end.
        if (callback != null) callback.onResult(null);
    }

    @Override
    public final void onProgressUpdate(final Contact[] contacts) {
        // publishProgress is always called with a single contact, so index 0 is that contact.
        if (callback != null) callback.onResult(contacts[0]);
    }
}
