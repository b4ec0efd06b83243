/*
 * Mutes a group on the server in the background and computes when the mute ends. The error field
 * carries any failure from doInBackground to onPostExecute, which picks onError or onResult on the
 * main thread.
 */
package app.api;

import android.os.AsyncTask;

import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONObject;

import app.errors.ApiException;
import app.callbacks.DateCallback;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.session.MuteDateCallback;

public final class MuteGroupTask extends AsyncTask<Void, Void, Date>
{
	public MuteGroupTask(ServerClient api, int groupId, int muteOption, MuteDateCallback callback)
	{
		super();
		this.api = api;
		this.groupId = groupId;
		this.muteOption = muteOption;
		this.callback = callback;
	}
	
	public final ServerClient api;
	public final int groupId;
	public final int muteOption;
	public final DateCallback callback;
	public Exception error;
	
	@Override
	public final Date doInBackground(Void... params)
	{
		try
		{
			android.content.ContentValues content = new android.content.ContentValues();
			content.put("gru", this.groupId + "");
			content.put("opc", this.muteOption + "");
			
			JSONObject json = api.post("c=Grupos&a=silenciar", content, null);
			
			if(json.getInt("error") != 0)
			{
				throw new ApiException("Silenciando grupo: " + json.getInt("error"));
			}
			
			// 1: one hour, 2: eight hours, 3: indefinitely
			Date time = null;
			// Option 2, for example, gives now plus 28,800,000 ms, which is eight hours. Option 3
			// uses a fixed calendar date instead of an offset, and GregorianCalendar counts months
			// from zero. Any other option still succeeds but yields a null date.
			switch(muteOption)
			{
			case 1:
				time = new Date();
				time.setTime(time.getTime() + 3600000);
				break;
			case 2:
				time = new Date();
				time.setTime(time.getTime() + 28800000);
				break;
			case 3:
				GregorianCalendar cal = new GregorianCalendar(2199, 1, 1);
				time = cal.getTime();
				break;
			}
			return time;
		}
		catch(Exception e)
		{
			((ErrorLogger)ServiceLocator.getLogger()).log(e);
			error = e;
		}
		return null;
	}
	
	@Override
	public final void onPostExecute(Date result)
	{
		// A stored error takes precedence over the result; nothing happens without a callback.
		if(error != null && callback != null) callback.onError(error);
		else if(callback != null) callback.onResult(result);
	}
}
