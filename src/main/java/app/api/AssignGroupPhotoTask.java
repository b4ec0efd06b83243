/*
 * Assigns a photo to a group in the background by posting the group id and the photo path to
 * Grupos asignarfoto. The outcome is TRUE only when the reply's error field is 0. Every exception
 * is logged and yields FALSE.
 */
package app.api;

import android.content.ContentValues;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import app.errors.ApiException;
import app.callbacks.Callback;
import app.listeners3.ImageSendResultCallback;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;

public final class AssignGroupPhotoTask extends AsyncTask<Void, Void, Boolean>
{
	public AssignGroupPhotoTask(int groupId, ImageSendResultCallback callback, ServerClient api, String photoUrl)
	{
		super();
		this.api = api;
		this.groupId = groupId;
		this.photoUrl = photoUrl;
		this.callback = callback;
	}
	
	public final ServerClient api;
	public final int groupId;
	public final String photoUrl;
	public final Callback callback;
	
	@Override
	public final Boolean doInBackground(Void... params)
	{
		ContentValues content = new android.content.ContentValues();
		content.put("gru", this.groupId + "");
		
		Boolean result = Boolean.FALSE;
		try
		{
			JSONObject json = api.post("c=Grupos&a=asignarfoto", content, photoUrl);
			
			// A nonzero code is thrown only so that the catch below logs it; the result stays
			// FALSE.
			if(json.getInt("error") == 0) result = Boolean.TRUE;
			else throw new ApiException("Asignando foto a grupo: " + json.getInt("error"));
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
		// Runs on the main thread after doInBackground and passes the Boolean on to the callback
		// when one was given.
		if(callback != null) callback.onResult(result);
	}
}
