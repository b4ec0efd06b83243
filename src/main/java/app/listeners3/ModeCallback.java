/*
 * One class stands in for several small callbacks: the constructor's mode selects what onResult
 * and apply do, while extract and getComponents ignore it. onResult expects an Exception from the
 * backup screen, apply expects a Cursor and returns a Long, Boolean or byte array, and extract
 * names the device form factor.
 */
package app.listeners3;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.util.Log;

import com.QuariMex.pulpiandroid.BackupActivity;
import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import app.callbacks.Callback;
import app.persistence.Database;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import app.registrars.Registry;

/**
 * Reúne varios callbacks sencillos; el modo indica qué comportamiento usa cada instancia
 */
public final class ModeCallback implements Callback, Database.Function, Registry.Provider, LibraryVersionComponent.VersionExtractor<Context> {

    public final int mode;

    public ModeCallback(int i) {
        this.mode = i;
    }

    @Override
    public final void onResult(Object obj) {
        // Mode 0 only logs a login failure; any other mode also closes BackupActivity's shared
        // progress dialog if it is showing.
        switch (this.mode) {
            case 0:
                Exception exc = (Exception) obj;
                Log.d("BackupActivity", "Error al loguear -> " + exc.getMessage());
                return;
            default:
                exc = (Exception) obj;
                if (BackupActivity.progressDialog != null && BackupActivity.progressDialog.isShowing()) {
                    BackupActivity.progressDialog.dismiss();
                }
                Log.d("BackupActivity", "No se ha podido crear el archivo: " + exc.getMessage());
                return;
        }
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.mode) {
            case 2:
                // Reads only the first column of the first row; an empty cursor yields 0.
                Cursor cursor = (Cursor) obj;
                return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : Long.valueOf((long) 0);
            case 3:
                // True whenever the query returned at least one row; the cursor is not moved.
                return Boolean.valueOf(((Cursor) obj).getCount() > 0);
            default:
                // Other modes join column 0 of all rows, sizing in one pass and copying in a
                // second; blobs of 3 and 5 bytes give 8 bytes, with the second copied at offset 3.
                // An empty cursor gives an empty array.
                Cursor cursor2 = (Cursor) obj;
                ArrayList arrayList = new ArrayList();
                int count = 0;
                while (cursor2.moveToNext()) {
                    byte[] blob = cursor2.getBlob(0);
                    arrayList.add(blob);
                    count += blob.length;
                }
                // Concatena todos los bloques leídos en un único array
                byte[] payload = new byte[count];
                int offset = 0;
                for (int i = 0; i < arrayList.size(); i++) {
                    byte[] chunk = (byte[]) arrayList.get(i);
                    System.arraycopy(chunk, 0, payload, offset, chunk.length);
                    offset += chunk.length;
                }
                return payload;
        }
    }

    @Override
    public final String extract(Context context) {
        // Checks run in order tv, watch, automotive (API 23 and up), embedded (API 26 and up); the
        // first match wins, and no match returns an empty string.
        int i = Build.VERSION.SDK_INT;
        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
            return "tv";
        }
        if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
            return "watch";
        }
        if (i >= 23 && context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
            return "auto";
        }
        if (i < 26 || !context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
            return "";
        }
        return "embedded";
    }

    @Override
    public final List getComponents(ComponentRegistrar componentRegistrar) {
        return componentRegistrar.getComponents();
    }
}
