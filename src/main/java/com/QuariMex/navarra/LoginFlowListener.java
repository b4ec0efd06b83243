/*
 * Continues a login once an account check reports whether the account exists, choosing between a
 * background password task, a direct connection to the subdomain host, or a registration request.
 * The constructor stores the values gathered by LoginResultListener, and onResult reads them
 * together with the owner's activity, whose hashedPassword is used on every branch. Results then
 * pass to LoginTask, SessionSuccessCallback or SessionFailureCallback, each of which can end by
 * opening the contacts screen.
 */
package com.QuariMex.navarra;

import java.security.NoSuchAlgorithmException;

import app.callbacks.Callback;
import app.locator.ServiceLocator;
import app.session.DialogHelper;
import app.session.SessionHelper;
import app.session.SessionManager;

public class LoginFlowListener implements Callback{

	public String username;
	public String subdomain;
	public String token;
	public String refreshToken;
	public String extra;
	/**
	 * Gives access to the login activity; the callbacks created here reach it through this field.
	 */
	public LoginResultListener owner;

	public LoginFlowListener(LoginResultListener owner, String username,
							String subdomain, String token, String refreshToken, String extra){

		this.owner = owner;
		this.username = username;
		this.subdomain = subdomain;
		this.token = token;
		this.refreshToken = refreshToken;
		this.extra = extra;
		
	}

	@Override
	public void onResult(Object result){

		// The result must be a non-null Boolean: another type fails the cast, and null fails the
		// unboxing in the if.
		Boolean exists = (Boolean) result;
		if(exists){

			try {

				// Con usuario se lanza la tarea; sin él se conecta directamente
				if(!username.equalsIgnoreCase("")){

					// The task takes user first and password second, so the activity's
					// hashedPassword becomes the task's user, this listener's username becomes its
					// password, and the token becomes its cachedValue.
					new LoginNavarraActivity.LoginTask(owner.activity.hashedPassword, username,
					        subdomain, token, owner.activity).execute();
	
				} else {
	
					((SessionManager) ServiceLocator.authProvider()).getDomain();
					((SessionHelper) ServiceLocator.connectionService()).connect(subdomain+".campus.example", ((DialogHelper) ServiceLocator.getDialogHelper()).md5(owner.activity.hashedPassword), new SessionSuccessCallback(this));
	
				}

			} catch (NoSuchAlgorithmException e) {
				// Raised by the md5 call on the direct branch; it is only printed, so the login
				// stops with no message.
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {

			// Registration passes the subdomain twice; SessionFailureCallback continues only if
			// the returned code does not make throwForResultCode throw.
			try {

				((SessionManager) ServiceLocator.authProvider()).requestRegistration(
						subdomain,
						subdomain,
						owner.activity.hashedPassword,
						refreshToken,
						extra,
						false,
						new SessionFailureCallback(this));
				
			} catch(Exception e){
				e.printStackTrace();
			}

		}

	}

}
