/*
 * Finishes LoginFlowListener's registration branch. The Integer result goes to throwForResultCode,
 * and only if that does not throw does the current user get a default status and the flow's token,
 * the session restart, the logged-in flag get set and the contacts screen open.
 */
package com.QuariMex.navarra;

import com.QuariMex.ieduca.R;

import app.callbacks.Callback;
import app.locator.ServiceLocator;
import app.model.UserData;
import app.session.SessionManager;

public final class SessionFailureCallback implements Callback{

	private LoginFlowListener flow; 
	
	public SessionFailureCallback(LoginFlowListener flow){
		
		this.flow = flow;
		
	}
	
	@Override
	public void onResult(Object result){
		
		// A non-Integer result fails this cast, outside the try.
		Integer code = (Integer) result;
		try {
			((SessionManager) ServiceLocator.authProvider()).throwForResultCode(code);
		} catch(Exception e) {
			e.printStackTrace();
			return;
		} 

		UserData usuario = ((SessionManager) ServiceLocator.authProvider()).currentUser();
		// Only a missing status is filled in; an existing one is kept.
		if (usuario.status == null) {
			usuario.status = flow.owner.activity.getResources().getString(
					R.string.estadoNavarra);
		}

		usuario.accessToken = flow.token;
		((SessionManager) ServiceLocator.authProvider()).restartSession();
		SessionManager.loggedIn = true;
	
		
		LoginNavarraActivity.startContactos(flow.owner.activity);
		
	}
	
}
