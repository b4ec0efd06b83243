package app.session;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;

import java.util.ArrayList;

import app.api.ServerClient;
import app.callbacks.Callback;
import app.database.ContactStore;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.registry.AppRegistry;
import model.Contact;
import utils.SyncState;

/**
 * Looks for users of the app among the phone numbers and e-mail addresses of the device's address
 * book (ServerClient.detectContacts). Each user or group found is saved and handed to the
 * callback; at the end the callback receives null.
 */
public final class DetectFriendsTask extends AsyncTask<Void, Contact, Void> {
    public final ServerClient client;
    public final Callback<Contact> callback;

    public DetectFriendsTask(ServerClient client, Callback<Contact> callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            ContentResolver resolver = ApplicationService.context.getContentResolver();
            ArrayList<ArrayList<String>> datos = new ArrayList<ArrayList<String>>();
            datos.add(readColumn(resolver, ContactsContract.CommonDataKinds.Phone.CONTENT_URI, ContactsContract.CommonDataKinds.Phone.NUMBER));
            datos.add(readColumn(resolver, ContactsContract.CommonDataKinds.Email.CONTENT_URI, ContactsContract.CommonDataKinds.Email.ADDRESS));

            ContactStore store = (ContactStore) AppRegistry.getContactStore();
            for (Contact contact : client.detectContacts(datos)) {
                if (contact.type > 0) {
                    store.saveGroup(contact);
                } else {
                    store.saveContact(contact);
                }
                publishProgress(contact);
            }
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
        }
        return null;
    }

    private static ArrayList<String> readColumn(ContentResolver resolver, android.net.Uri uri, String column) {
        ArrayList<String> values = new ArrayList<String>();
        Cursor cursor = resolver.query(uri, new String[]{column}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String value = cursor.getString(0);
                if (value != null && !value.trim().equals("") && !values.contains(value)) {
                    values.add(value);
                }
            }
            cursor.close();
        }
        return values;
    }

    @Override
    protected void onProgressUpdate(Contact... contacts) {
        if (callback != null) callback.onResult(contacts[0]);
    }

    @Override
    protected void onPostExecute(Void result) {
        SyncState.running = false;
        if (callback != null) callback.onResult(null);
    }
}
