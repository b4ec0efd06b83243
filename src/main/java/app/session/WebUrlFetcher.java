/*
 * Gets the intranet web address for the current user from the server and passes it to the
 * callback.
 */
package app.session;

import data.WebLinks;

import app.container.AppContainer;

import app.callbacks.Callback;

import app.listeners3.OpenUriCallback;

import app.locator.ServiceLocator;

import app.logging.ErrorLogger;

import app.model.UserData;

import app.api.ServerClient;

public final class WebUrlFetcher implements Runnable {
	public final Callback callback;

	public WebUrlFetcher(final OpenUriCallback callback) {
		this.callback = callback;
	}

	public final void run() {
		final UserData user = ((SessionManager) ServiceLocator.getSession()).currentUser();

		// With no current user the method returns without calling the callback, so the caller gets
		// no answer at all.
		if (user == null) {
			return;
		}

		final ServerClient provider = (ServerClient) AppContainer.getDataSource();
		provider.getClass();
		String url;
		try {
			// verifyIntranet returns an object read by key; the "urlweb" entry is used as the URL.
			url = provider.verifyIntranet(user).getString("urlweb");
		} catch (Exception ex) {
			((ErrorLogger) ServiceLocator.getErrorLogger()).log(ex);
			// Any failure, including a missing "urlweb" key, falls back to the first access URL.
			url = WebLinks.accessUrls[0];
		}

		// Reached on success and after the fallback, so the callback gets exactly one URL once a
		// user exists.
		this.callback.onResult(url);
	}
}
