/*
 * Completes LoginTask's connection. On success the task's cachedValue, which holds the flow's
 * token, becomes the current user's access token; the session then restarts, the contact database
 * is cleaned and the contacts screen opens from the task's activity. On error it does nothing.
 */
package com.QuariMex.navarra;

import app.callbacks.DateCallback;
import app.locator.ServiceLocator;
import app.session.ContactRepository;
import app.session.SessionManager;

public final class TaskSuccessCallback implements DateCallback{

	private LoginNavarraActivity.LoginTask task;
	
	public TaskSuccessCallback(LoginNavarraActivity.LoginTask task){
		
		this.task = task;
		
	}
	
	@Override
	public void onSuccess(Object result){
	
		((SessionManager) ServiceLocator.authProvider()).currentUser().accessToken = task.cachedValue;
		((SessionManager) ServiceLocator.authProvider()).restartSession();
		((ContactRepository) ServiceLocator.contactRepository()).cleanupDatabase(null);		
		
		LoginNavarraActivity.startContactos(task.activity);		
		
	}
	
	@Override
	public void onError(Exception error){
		
	}
	
}
