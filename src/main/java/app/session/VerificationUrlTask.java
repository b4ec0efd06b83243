/*
 * Stores the first given string as the current user's verification code, asks the server for a
 * verification URL for that user, restarts the session and returns the URL. Any failure is logged
 * and reported as an empty string.
 */
package app.session;

import app.container.AppContainer;

import app.data.DataSource;

import app.locator.ServiceLocator;

import app.logging.ErrorLogger;

import app.model.UserData;

import app.api.ServerClient;

public final class VerificationUrlTask implements Runnable {
	public final SessionStep step;
	public final String[] urls;

	public VerificationUrlTask(final SessionStep step, final String[] urls) {
		this.step = step;
		this.urls = urls;
	}

	public final void run() {
		try {
			// The code is set on the current user before that user is passed to the server. An
			// empty array throws here and gives "".
			this.step.session.currentUser().verificationCode = this.urls[0];
			final DataSource dataSource = AppContainer.getDataSource();
			final UserData userData = this.step.session.currentUser();
			final ServerClient client = (ServerClient) dataSource;
			final String verificationUrl = client.getVerificationUrl(userData);
			// The session restarts only after the URL was obtained; on failure it is not
			// restarted.
			this.step.session.restartSession();
			this.step.callback.onResult(verificationUrl);
		} catch (Exception ex) {
			((ErrorLogger) ServiceLocator.getErrorLogger()).log(ex);
			this.step.callback.onResult("");
		}
	}
}
