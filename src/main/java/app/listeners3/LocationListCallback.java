/*
 * Receives a list of location results and hands it to an UbicacionResultadosRunnable on the
 * UbicacionActivity UI thread, passing this callback so the runnable can reach the activity.
 */
package app.listeners3;

import app.callbacks.Callback;
import com.QuariMex.pulpiandroid.UbicacionActivity;
import com.QuariMex.pulpiandroid.UbicacionResultadosRunnable;

import java.util.ArrayList;

public final class LocationListCallback implements Callback
{
	public final UbicacionActivity activity;
	
	public LocationListCallback(UbicacionActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onResult(Object response)
	{
		final ArrayList result = (ArrayList) response;
		
		activity.runOnUiThread(new UbicacionResultadosRunnable(this, result));
	}
}
