package app.database;

import android.database.sqlite.SQLiteOpenHelper;

import app.registry.AppRegistry;

/**
 * Gives the push queue the app's open helper. Access is serialized by locking openHelper.
 */
public final class DatabaseHelper {

    public final SQLiteOpenHelper openHelper = AppRegistry.getDatabaseHelper();
}
