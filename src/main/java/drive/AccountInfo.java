package drive;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;

import app.callbacks.Callback;

/**
 * The Drive account the app keeps its backups in: a Drive client for the signed-in Google
 * account, limited to the app's own folder (appDataFolder). A backup is a copy of the app's
 * database file ("pulpi").
 */
public class AccountInfo {
    /** The account the last client was built for. */
    public static String accountName;
    /** Set by signOut, so the next session is not rebuilt from the last signed-in account. */
    public static boolean resetPending;

    public Drive service;

    public final String getAccountName() {
        return accountName;
    }

    public final String getEmail() {
        return getAccountName();
    }

    public final void signOut() {
        resetPending = true;
        accountName = null;
    }

    /**
     * Lists the backups in the app's folder, newest first, and hands them to listCallback as an
     * ArrayList of BackupEntry. A failed request goes to errorCallback.
     */
    public final void execute(Callback listCallback, Callback errorCallback) {
        ArrayList<BackupEntry> backups = new ArrayList<>();
        try {
            FileList files = service.files().list()
                    .setSpaces("appDataFolder")
                    .setFields("files(id, name, modifiedTime)")
                    .setOrderBy("modifiedTime desc")
                    .execute();
            for (File file : files.getFiles()) {
                Date date = file.getModifiedTime() != null ? new Date(file.getModifiedTime().getValue()) : new Date(0L);
                backups.add(new BackupEntry(file.getId(), file.getName(), date));
            }
        } catch (Exception e) {
            errorCallback.onResult(e);
            return;
        }
        listCallback.onResult(backups);
    }

    /**
     * Restores the backup with the given name over the app's database and hands the database
     * path to onRestored. A missing backup or a failed download goes to onFailure.
     */
    public final void fetch(String name, Callback onRestored, Callback onFailure) {
        String databasePath = ApplicationService.context.getDatabasePath("pulpi").getAbsolutePath();
        try {
            FileList files = service.files().list()
                    .setSpaces("appDataFolder")
                    .setQ("name = '" + name.replace("'", "\\'") + "'")
                    .setFields("files(id, name)")
                    .execute();
            if (files.getFiles() == null || files.getFiles().isEmpty()) {
                throw new Exception("No existe la copia " + name);
            }
            java.io.File restored = new java.io.File(databasePath + ".restore");
            OutputStream out = new FileOutputStream(restored);
            try {
                service.files().get(files.getFiles().get(0).getId()).executeMediaAndDownloadTo(out);
            } finally {
                out.close();
            }
            if (!restored.renameTo(new java.io.File(databasePath))) {
                throw new Exception("No se pudo restaurar la copia " + name);
            }
        } catch (Exception e) {
            onFailure.onResult(e);
            return;
        }
        onRestored.onResult(databasePath);
    }

    /** One backup file in the app's Drive folder. */
    public static class BackupEntry {
        public final String id;
        public final String name;
        public final Date date;

        public BackupEntry(String id, String name, Date date) {
            this.id = id;
            this.name = name;
            this.date = date;
        }
    }
}
