/*
 * Sends a block or unblock request for one contact to the server. When the reply's "error" is 0,
 * it writes the new state to the local contact store and reports the block flag to the callback.
 * Any failure, including a nonzero error code, is only logged, so the callback is not called and
 * the stored flag keeps its old value.
 */
package app.api;

import android.content.ContentValues;

import app.database.ContactStore;

import app.registry.AppRegistry;

import app.errors.ApiException;

import app.logging.ErrorLogger;

import org.json.JSONObject;

import app.callbacks.Callback;

import app.locator.ServiceLocator;

public final class BlockContactRunnable implements Runnable {

    public final ServerClient api;
    public final Callback callback;
    public boolean block;
    public int contactId;

    public BlockContactRunnable(final ServerClient apiClient, final int id, final boolean bloquear, final Callback callback) {
        this.api = apiClient;
        this.callback = callback;
        this.contactId = id;
        this.block = bloquear;
    }

    @Override
    public final void run() {
        ContentValues contentValues = new ContentValues(2);
        contentValues.put("id", "" + contactId);
        contentValues.put("bloquear", block ? "1" : "0");
        try {
            // The block flag picks the endpoint, and the same flag also goes in the body as
            // "bloquear", so both requests carry it.
            JSONObject jsonObject = block ? api.post("c=Contactos&a=BloquearContacto", contentValues, null) : api.post("c=Contactos&a=DesbloquearContacto", contentValues, null);
            if ((jsonObject.getInt("error") == 0)) {
                ContactStore contactStore = (ContactStore) AppRegistry.getContactStore();
                // This runs only after the server confirmed, so a failed request leaves the
                // locally stored flag unchanged.
                contactStore.setBlocked(contactId, block ? true : false);
                if (callback != null) callback.onResult(block);
            }else throw new ApiException("Bloqueando contacto: " + jsonObject.getInt("error"));
        }catch (final Exception e) {
            ErrorLogger errorLogger = (ErrorLogger) ServiceLocator.getErrorLogger();
            errorLogger.log(e);
        }
    }
}
