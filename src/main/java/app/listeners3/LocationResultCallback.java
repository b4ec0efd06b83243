/*
 * Holds the latitude and longitude it was built with. When coordinates arrive, it posts a
 * LocationResultRunnable with this callback and the result to the UbicacionActivity UI thread, so
 * the runnable can read both.
 */
package app.listeners3;

import app.callbacks.Callback;
import app.model.Coordinates;
import com.QuariMex.pulpiandroid.UbicacionActivity;

public final class LocationResultCallback implements Callback
{
	public final UbicacionActivity activity;
	public final double latitude;
	public final double longitude;
	
	public LocationResultCallback(UbicacionActivity activity, double latitude, double longitude)
	{
		this.activity = activity;
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	@Override
	public final void onResult(Object coordinates)
	{
		final Coordinates c = (Coordinates)coordinates;
		
		activity.runOnUiThread(new LocationResultRunnable(this, c));
	}
	
}
