package sync;

/**
 * Uploads queued events; its store records which of them were sent (BackupCallback.execute marks
 * a sent batch done under the store's lock).
 */
public class SyncWorker {
    public final Store store;

    public SyncWorker(Store store) {
        this.store = store;
    }

    /** Keeps queued events until they are marked done. */
    public interface Store {
        void markDone(Iterable events);
    }
}
