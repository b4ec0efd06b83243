package app.media;

import app.callbacks.Callback;

/**
 * Deletes the backup with the given Drive file id. onSuccess receives the id; a failed request goes,
 * as its exception, to onError.
 */
public final class DeleteFileTask implements Runnable {
    public final DriveSession session;
    public final String fileId;
    public final Callback onSuccess;
    public final Callback onError;
    public final int kind;

    public DeleteFileTask(DriveSession session, String fileId, Callback onSuccess, Callback onError, int kind) {
        this.session = session;
        this.fileId = fileId;
        this.onSuccess = onSuccess;
        this.onError = onError;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            session.account.service.files().delete(fileId).execute();
        } catch (Exception e) {
            onError.onResult(e);
            return;
        }
        onSuccess.onResult(fileId);
    }
}
