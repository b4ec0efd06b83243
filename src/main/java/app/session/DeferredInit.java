/*
 * Runs MessageSyncManager.syncMessages on whatever thread executes this Runnable.
 */
package app.session;

public final class DeferredInit implements Runnable {
	public final MessageSyncManager syncManager;

	public DeferredInit(final MessageSyncManager messageSync) {
		this.syncManager = messageSync;
	}

	public final void run() {
		this.syncManager.syncMessages();
	}
}
