/*
 * Deletes a group or a contact on the server from a background AsyncTask through the given
 * ServerClient; any failure is only logged and nothing is reported back.
 */
package app.api;

import android.os.AsyncTask;

import app.locator.ServiceLocator;
import app.logging.ErrorLogger;

public final class ActionTask extends AsyncTask<Void, Void, Void>
{
	public ActionTask(ServerClient api, int action, int id)
	{
		super();
		this.api = api;
		this.action = action;
		this.id = id;
	}
	
	public final ServerClient api;
	public final int action;
	public final int id;
	
	@Override
	public final Void doInBackground(Void... params)
	{
		try
		{
			// Any nonzero action selects group deletion and zero selects contact deletion, both
			// keyed by id.
			if(action != 0) api.deleteGroup(id);
			else api.deleteContact(id);
		}
		catch(Exception e)
		{
			((ErrorLogger)ServiceLocator.getLogger()).log(e);
		}
		return null;
	}
}
