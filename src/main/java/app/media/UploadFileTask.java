package app.media;

import com.google.api.client.http.FileContent;
import com.google.api.services.drive.model.File;

import java.util.Collections;

import app.callbacks.Callback;

/**
 * Uploads the file at path (the app's database) as a new backup in the app's Drive folder, named
 * as the file. The new file's id goes to onSuccess; a failed upload, as its exception, to onError.
 */
public final class UploadFileTask implements Runnable {
    public final DriveSession session;
    public final String path;
    public final Callback onError;
    public final Callback onSuccess;

    public UploadFileTask(DriveSession session, String path, Callback onError, Callback onSuccess) {
        this.session = session;
        this.path = path;
        this.onError = onError;
        this.onSuccess = onSuccess;
    }

    @Override
    public final void run() {
        String id;
        try {
            java.io.File local = new java.io.File(path);
            File metadata = new File()
                    .setName(local.getName())
                    .setParents(Collections.singletonList("appDataFolder"));
            FileContent content = new FileContent("application/x-sqlite3", local);
            id = session.account.service.files().create(metadata, content).setFields("id").execute().getId();
        } catch (Exception e) {
            onError.onResult(e);
            return;
        }
        onSuccess.onResult(id);
    }
}
