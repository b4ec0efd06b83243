/*
 * Sits between MuteGroupTask and the caller's callback. On success it writes the mute end date
 * into the group's silencio column as epoch milliseconds, or NULL when the server returned no
 * date, and then forwards the date. Errors pass straight to the wrapped callback without touching
 * the database.
 */
package app.session;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.QuariMex.pulpiandroid.GroupEditCallback;

import app.callbacks.DateCallback;
import app.database.ContactStore;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.registry.AppRegistry;
import app.storage.DataStore;

import java.util.Date;

public final class MuteDateCallback implements DateCallback {
    public final int groupId;
    public final DateCallback callback;

    public MuteDateCallback(int groupId, GroupEditCallback callback) {
        this.groupId = groupId;
        this.callback = callback;
    }

    @Override
    public void onError(Exception error) {
        DateCallback cb = this.callback;
        if (cb != null) {
            cb.onError(error);
        }
    }

    @Override
    public void onSuccess(Object result) {
        Date mutedUntil = (Date) result;

        DataStore store = AppRegistry.getContactStore();
        int id = this.groupId;
        SQLiteOpenHelper helper = ((ContactStore) store).helper;
        synchronized (helper) {
            SQLiteDatabase db = null;

            try {
                db = helper.getWritableDatabase();

                ContentValues values = new ContentValues();
                if (mutedUntil == null) {
                    values.putNull("silencio");
                } else {
                    // getTime() stores the instant in milliseconds, which
                    // ContactRepository.getSilenceUntil turns back into an equal Date.
                    values.put("silencio", Long.valueOf(mutedUntil.getTime()));
                }
                db.update("grupos", values, "id=?", new String[] { "" + id });
                db.close();
            } catch (Exception e) {
                if (db != null) {
                    db.close();
                }
                ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
            }
        }

        // Runs whether or not the write succeeded. A failed write is only logged, so the caller
        // may hear a date that was not stored.
        DateCallback cb = this.callback;
        if (cb != null) {
            cb.onResult(mutedUntil);
        }
    }
}
