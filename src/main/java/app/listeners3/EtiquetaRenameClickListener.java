/*
 * Renames a tag when the dialog's confirm button is clicked. A non-empty new name replaces the old
 * one in the etiquetas table and, through the helper's replaceTag, wherever the helper keeps tags.
 * Then the tag management screen is refreshed and the dialog closes. An empty name only shows a
 * toast and leaves the dialog open for another try.
 */
package app.listeners3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.QuariMex.pulpiandroid.GestionEtiquetas;

import app.database.AppDatabaseHelper;
import app.logging.ErrorLogger;
import app.registry.AppRegistry;
import app.locator.ServiceLocator;

public final class EtiquetaRenameClickListener implements View.OnClickListener {
    public final EditText labelField;
    public final String oldLabel;
    public final Activity activity;
    public final AlertDialog dialog;

    public EtiquetaRenameClickListener(EditText editText, String str, Activity activity, AlertDialog alertDialog) {
        this.labelField = editText;
        this.oldLabel = str;
        this.activity = activity;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        String newLabel = this.labelField.getText().toString();
        // Only a non-empty name reaches the database; a name of spaces counts as non-empty.
        if (!newLabel.isEmpty()) {
            AppDatabaseHelper dbHelper = AppRegistry.getInstance();
            String label = this.oldLabel;
            // Locking on the shared helper keeps other code that synchronizes on it from working
            // with the database between the table update and replaceTag.
            synchronized (dbHelper) {
                SQLiteDatabase database = null;
                try {
                    database = dbHelper.getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("nombre", newLabel);
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("");
                    stringBuilder.append(label);
                    // Every row whose nombre equals the old label gets the new name; the appended
                    // empty string leaves the old label's text unchanged.
                    database.update("etiquetas", contentValues, "nombre=?", new String[]{stringBuilder.toString()});
                    dbHelper.replaceTag(label, newLabel);
                    // The database is closed here on success and in the catch on failure. A
                    // failure is logged, and the refresh and dismiss below still run.
                    database.close();
                } catch (Exception e) {
                    if (database != null) {
                        database.close();
                    }
                    ((ErrorLogger) ServiceLocator.getLogger()).log(e);
                }
            }
            GestionEtiquetas.refresh(this.activity);
            this.dialog.dismiss();
            return;
        }
        Toast.makeText(this.activity, "La etiqueta no puede estar vacía", 0).show();
    }
}
