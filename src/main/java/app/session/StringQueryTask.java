/*
 * Logs in to the intranet with three strings on a background thread and passes the returned text
 * to the callback. On failure it logs the error and passes an empty string, so the callback cannot
 * tell a failure from an empty reply.
 */
package app.session;

import app.container.AppContainer;

import app.callback.CallbackDispatcher;

import app.callbacks.Callback;

import app.locator.ServiceLocator;

import app.logging.ErrorLogger;

import app.api.ServerClient;

public final class StringQueryTask implements Runnable {

	public final Callback callback;
	public final String arg1;
	public final String arg2;
	public final String arg3;

	public StringQueryTask(final String arg1, final String arg2, final String arg3, final CallbackDispatcher callback) {
		this.arg1 = arg1;
		this.arg2 = arg2;
		this.arg3 = arg3;
		// The callback must not be null: run calls it on both success and failure.
		this.callback = callback;
	}

	public final void run() {
		try {
			final String uri = ((ServerClient)AppContainer.getDataSource()).loginIntranet(this.arg1, this.arg2, this.arg3);
			this.callback.onResult(uri);
		} catch (Exception ex) {
			((ErrorLogger) ServiceLocator.getErrorLogger()).log(ex);
			this.callback.onResult("");
		}
	}
}
