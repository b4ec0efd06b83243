/*
 * Completes LoginFlowListener's direct connection. On success it stores the flow's token as the
 * current user's access token, restarts the session, cleans the contact database with a null
 * argument and opens the contacts screen. On error it does nothing.
 */
package com.QuariMex.navarra;

import app.callbacks.DateCallback;
import app.locator.ServiceLocator;
import app.session.ContactRepository;
import app.session.SessionManager;

public final class SessionSuccessCallback implements DateCallback {

	private LoginFlowListener flow;

	public SessionSuccessCallback(LoginFlowListener flow) {

		this.flow = flow;

	}

	@Override
	public void onSuccess(Object response) {

		((SessionManager) ServiceLocator.authProvider()).currentUser().accessToken = flow.token;
		((SessionManager) ServiceLocator.authProvider()).restartSession();
		((ContactRepository) ServiceLocator.contactRepository()).cleanupDatabase(null);

		LoginNavarraActivity.startContactos(flow.owner.activity);
	} 

	@Override
	public void onError(Exception exception) {
		
	}

}
