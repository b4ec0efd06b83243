/*
 * Keeps a local queue of push entries in the "push" table and gives image-loading calls through
 * ApiClient. popNext and enqueue share the registry's DatabaseHelper and lock on its openHelper,
 * so one thread at a time reads, inserts or deletes here. Each call opens the database and closes
 * it before returning or rethrowing.
 */
package app.session;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import app.container.AppContainer;

import app.database.DatabaseHelper;

import app.callbacks.Callback;
import app.storage.PushStorage;

import app.model.Coordinates;
import app.model.TokenRecord;

import app.api.ApiClient;

import app.registry.AppRegistry;

public final class PushQueue implements PushStorage {
    public static TokenRecord popNext() throws Exception {
        TokenRecord result = null;
        // The helper is created lazily the first time either queue method runs.
        if (AppRegistry.databaseHelper == null) AppRegistry.databaseHelper = new DatabaseHelper();

        DatabaseHelper database = AppRegistry.databaseHelper;
        synchronized (database.openHelper) {
            SQLiteDatabase db = null;
            try {
                db = database.openHelper.getReadableDatabase();
                // Only rows with tipo 1 are read, oldest first by rowid, so the queue is first in,
                // first out.
                Cursor cursor = db.query("push", new String[]{"contenido","rowid"}, "tipo=?", new String[]{"1"}, null, null, "rowid");
                // An empty queue returns null.
                if (!cursor.moveToFirst()) {
                    cursor.close();
                    db.close();
                    return result;
                }

                // The rowid is kept so that, after the readable handle closes, the same row can be
                // deleted through a writable one.
                String[] sArr = new String[]{""+cursor.getInt(1)};

                result = new TokenRecord(1, cursor.getString(0));
                cursor.close();
                db.close(); 
                db = database.openHelper.getWritableDatabase();
                // Read and delete happen under the same lock, so neither method can act on this
                // row in between.
                db.delete("push", "rowid=?", sArr);
                cursor.close();
                db.close();
            } catch (final Exception ex) {
                if (db != null) {
                    db.close();
                }
                // The database is closed before the exception reaches the caller.
                throw ex;
            }
        }
        return result;
    }

    public static void enqueue(int tipo, String token) throws Exception {
        if (AppRegistry.databaseHelper == null) AppRegistry.databaseHelper = new DatabaseHelper();

        DatabaseHelper database = AppRegistry.databaseHelper;
        synchronized (database.openHelper) {
            SQLiteDatabase db = null;
            try {
                db = database.openHelper.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("tipo", tipo);
                cv.put("contenido", token);
                // Any tipo value is stored, but popNext only ever takes back rows with tipo 1.
                db.insert("push", null, cv);
                db.close();
            } catch (final Exception ex) {
                if (db != null) db.close();
                throw ex;
            }
        }
    }


    public void loadPage(final int page, final int pageSize, final Callback callback) {
        ((ApiClient) AppContainer.getApiClient()).loadImage(page, pageSize, callback);
    }

    public void requestImage(int imageId, int typeId, Callback callback) {
        // imageId is passed as the page and typeId as the page size.
        loadPage(imageId, typeId, callback);
    }

    public void cancelLoad() {
        ((ApiClient) AppContainer.getApiClient()).getClass();
        // Cancels the static task shared through ApiClient, with interruption allowed; nothing
        // happens when no task is set.
        AsyncTask<Void, Coordinates, Void> currentTask = ApiClient.currentTask;
        if (currentTask != null) {
            currentTask.cancel(true);
        }
    }
}
