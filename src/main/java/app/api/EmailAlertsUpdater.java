/*
 * Saves the two email alert preferences on the server as "1" or "0" flags through Perfil
 * setAvisosEmail. Both callbacks run on whichever thread calls run.
 */
package app.api;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.StateCallback;
import app.callbacks.Callback;
import app.listeners3.ClearCallback;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;

public final class EmailAlertsUpdater implements Runnable
{
	public EmailAlertsUpdater(ServerClient api, boolean emailCompany, boolean emailPersonal, ClearCallback onSuccess,
		StateCallback onError)
	{
		super();
		this.api = api;
		this.emailCompany = emailCompany;
		this.emailPersonal = emailPersonal;
		this.onSuccess = onSuccess;
		this.onError = onError;
	}
	
	public final ServerClient api;
	public final boolean emailCompany;
	public final boolean emailPersonal;
	public final Callback onSuccess;
	public final Callback onError;
	
	@Override
	public final void run()
	{
		ContentValues content = new ContentValues();
		content.put("avisoEmailEmp", emailCompany ? "1" : "0");
		content.put("avisoEmailPer", !emailPersonal ? "0" : "1");
		try
		{
			JSONObject json = api.post("c=Perfil&a=setAvisosEmail", content, null);
			// A nonzero error code is turned into an exception, so it reaches onError like a
			// transport or JSON failure.
			if(json.getInt("error") != 0)
			{
				throw new Exception("setAvisosEmail -> " + json.getInt("error"));
			}
			// This call sits inside the try, so an exception thrown by onSuccess itself is also
			// logged and passed to onError.
			onSuccess.onResult(Boolean.TRUE);
		}
		catch(JSONException e)
		{
			((ErrorLogger)ServiceLocator.getLogger()).log(e);
			onError.onResult(e);
		}
		catch(Exception e)
		{
			((ErrorLogger)ServiceLocator.getLogger()).log(e);
			onError.onResult(e);
		}
	}
}
