/*
 * Backs up the local database to Drive after deleting earlier backups, and separately marks a
 * batch of events as done. Both fields are plain Objects cast differently per entry point:
 * onResult reads them as a Context and a Callback, execute reads them as an EventUploader and an
 * Iterable, so an instance only works for the entry point it was built for.
 */
package app.listeners3;

import android.content.Context;
import android.util.Log;

import app.callback.ProviderAdapter;
import app.media.DeleteFileTask;
import app.media.DriveSession;
import app.media.UploadFileTask;
import app.ui.DriveBackupLogin;
import drive.AccountInfo;
import app.callbacks.Callback;
import com.QuariMex.pulpiandroid.BackupActivity;
import app.sync.SyncGuard;
import app.upload.EventUploader;

import java.util.ArrayList;

public final class BackupCallback implements Callback, SyncGuard.Block {
    public final Object contextRef;
    public final Object callbackRef;

    public BackupCallback(Object context, Object callback) {
        this.contextRef = context;
        this.callbackRef = callback;
    }

    @Override
    public final void onResult(Object result) {
        Context context = (Context) this.contextRef;
        Callback callback = (Callback) this.callbackRef;
        ArrayList<AccountInfo.BackupEntry> files = (ArrayList<AccountInfo.BackupEntry>) result;
        // A null list skips the deletions and goes straight to the upload.
        if (files != null) {
            DriveSession session = BackupActivity.driveSession;
            if (!files.isEmpty()) {
                for (AccountInfo.BackupEntry file : files) {
                    String id = file.id;
                    DriveSession session2 = BackupActivity.driveSession;
                    // The session is reread for each entry; without one, the entry is logged and
                    // kept.
                    if (session2 != null) {
                        DeleteFileTask task = new DeleteFileTask(session2, id, new ClearCallback(0), new ProviderAdapter(2), 0);
                        // Each delete runs on its own thread and is not awaited, so deletions may
                        // still be running when the upload starts.
                        Thread thread = new Thread(task);
                        thread.start();
                    } else {
                        Log.d("BackupActivity", "No se ha podido eliminar el archivo porque no se ha iniciado sesi\u00f3n en drive");
                    }
                }
            }
        }
        DriveSession session3 = BackupActivity.driveSession;
        if (session3 != null) {
            String databasePath = context.getDatabasePath("pulpi").getAbsolutePath();
            // Uploads the file behind the database named pulpi, on a separate thread.
            UploadFileTask uploadFileTask = new UploadFileTask(session3, databasePath, new ModeCallback(1), new DriveBackupLogin(callback, context));
            new Thread(uploadFileTask).start();
            return;
        }
        Log.d("BackupActivity", "No se ha podido crear el archivo porque no se ha iniciado sesi\u00f3n en drive");
    }

    @Override
    public final Object execute() {
        EventUploader worker = (EventUploader) this.contextRef;
        Iterable iterable = (Iterable) this.callbackRef;
        worker.eventStore.markDone(iterable);
        return null;
    }
}
