package app.sync;

/**
 * Work that runs while a lock on shared storage is held.
 */
public interface SyncGuard {

    /**
     * The work to run; its result is returned to whoever runs it.
     */
    interface Block<T> {
        T execute();
    }

    interface GuardedAction<T> extends Block<T> {
    }
}
