/*
 * Logs the user out: clears the stored token, saves the profile and starts a background
 * LogoutTask. Nothing happens while active is true.
 */
package app.session;

import app.container.AppContainer;

import app.database.ProfileStore;

import app.locator.ServiceLocator;

import network.LogoutTask;
import app.api.ServerClient;

import app.registry.AppRegistry;

public final class SessionReset {
	public boolean active = false;

	public final void reset() {
		if(!active) {
			((SessionManager) ServiceLocator.getSession()).currentUser().token = null;
			((ProfileStore) AppRegistry.getProfileStore()).saveProfile();
			// The token is cleared and saved before the logout thread starts, so the local state
			// changes even if that request fails.
			ServerClient client = (ServerClient) AppContainer.getDataSource();
			new Thread(new LogoutTask(client)).start();
		}
		return;
	}
}
