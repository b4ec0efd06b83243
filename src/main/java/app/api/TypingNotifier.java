/*
 * Tells the server that a chat user is typing.
 */
package app.api;

import android.content.ContentValues;

import app.errors.ApiException;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;

public final class TypingNotifier implements Runnable
{
	public TypingNotifier(ServerClient api, int userId)
	{
		this.api = api;
		this.userId = userId;
	}
	
	public final ServerClient api;
	public final int userId;
	
	@Override
	public final void run()
	{
		// The timestamp is refreshed on every run, even when the request is skipped because
		// another one is in flight.
		api.timestamp = new java.util.Date().getTime();
		// Only one typing notification is sent at a time
		if(!ServerClient.typingInProgress)
		{
			ServerClient.typingInProgress = true;
			try
			{
				ContentValues content = new ContentValues();
				content.put("id", "" + userId);
				if(api.post("c=Chat&a=escribiendo", content, null).getInt("error") != 0)
				{
					throw new ApiException("Comprobando mensajes sin entregar");
				}
			}
			catch(Exception e)
			{
				((ErrorLogger)ServiceLocator.getLogger()).log(e);
			}
			// Every exception is caught above, so the flag is always cleared after an attempt.
			ServerClient.typingInProgress = false;
		}
	}
}
