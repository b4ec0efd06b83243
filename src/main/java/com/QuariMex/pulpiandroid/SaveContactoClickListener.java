/*
 * Saves the edited name of the contact held by ContactosEditar, then returns its id as the result
 * and closes the editor. Groups (type above zero) are updated by the database helper; other
 * contacts get only their nombre column rewritten, after which the helper's change listener, if
 * set, is notified.
 */
package com.QuariMex.pulpiandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import app.database.AppDatabaseHelper;
import app.database.ContactStore;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import model.Contact;
import app.registry.AppRegistry;
import app.callbacks.Callback;

public final class SaveContactoClickListener implements View.OnClickListener {
    public final ContactosEditar editor;

    public SaveContactoClickListener(ContactosEditar editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(View v) {
        this.editor.contacto.name = editor.getBinding().etNombre.getText().toString();
        Contact contacto = editor.contacto;
        AppDatabaseHelper helper = ((ContactStore) AppRegistry.getContactStore()).helper;
        // Locking the helper keeps this write from overlapping with any other code that
        // synchronizes on the same helper object.
        synchronized (helper) {
            SQLiteDatabase db = null;
            try {
                // Groups go through the helper; plain contacts only get their name updated.
                if (contacto.type > 0) {
                    helper.updateGroup(contacto);
                } else {
                    db = helper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("nombre", contacto.name);
                    db.update("contactos", values, "id=?", new String[]{"" + contacto.id});
                    db.close();
                    Callback<Void> changeCallback = helper.changeListener;
                    if (changeCallback != null) {
                        changeCallback.onResult(null);
                    }
                }
            } catch (Exception e) {
                // db stays null on the group path or if opening failed, so only a database
                // actually opened here is closed before the error is logged.
                if (db != null) {
                    db.close();
                }
                ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
            }
        }
        // Reached whether or not the write succeeded, so a failed save still closes the editor
        // with the contact id as its result.
        editor.setResult(editor.contacto.id);
        editor.finish();
    }
}
