/*
 * Posts only the group id to Grupos quitarIntegrante in the background and reports TRUE only when
 * the reply's error field is 0. A nonzero code, a JSON error or any other exception is logged and
 * reported as FALSE. onPostExecute hands the result to the callback on the main thread when a
 * callback was given.
 */
package app.api;

import android.content.ContentValues;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import app.errors.ApiException;
import app.callbacks.Callback;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;

public final class RemoveMemberTask extends AsyncTask<Void, Void, Boolean>
{
	public RemoveMemberTask(ServerClient api, int groupId, Callback callback)
	{
		super();
		this.api = api;
		this.groupId = groupId;
		this.callback = callback;
	}
	
	public final ServerClient api;
	public final int groupId;
	public final Callback callback;
	
	@Override
	public final Boolean doInBackground(Void... params)
	{
		Boolean result = Boolean.FALSE;
		try
		{
			ContentValues content = new android.content.ContentValues();
			content.put("gru", this.groupId + "");
			
			JSONObject json = api.post("c=Grupos&a=quitarIntegrante", content, null);
			
			if(json.getInt("error") == 0)
			{
				result = Boolean.TRUE;
			}
			else
			{
				throw new ApiException("Actualizando grupo: " + json.getInt("error"));
			}
		}
		catch(JSONException e)
		{
			((ErrorLogger)ServiceLocator.getLogger()).log(e);
		}
		catch(ApiException e)
		{
			((ErrorLogger)ServiceLocator.getLogger()).log(e);
		}
		catch(Exception e)
		{
			((ErrorLogger)ServiceLocator.getLogger()).log(e);
		}
		return result;
	}
	
	@Override
	public final void onPostExecute(Boolean result)
	{
		if(callback != null) callback.onResult(result);
	}
}
