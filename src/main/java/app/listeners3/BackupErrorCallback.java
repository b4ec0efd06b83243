/*
 * Reports backup failures on the UI thread, choosing by option. Option 0 logs that the backup
 * files could not be read and posts result runnable code 2; any other option posts an
 * androidx.activity.b_2 task built with code 9.
 */
package app.listeners3;

import android.app.Activity;
import android.util.Log;

import app.callbacks.Callback;

public final class BackupErrorCallback
	implements Callback
{
	public final int option;
	public final Activity activity;
	
	public BackupErrorCallback(Activity activity, int option)
	{
		this.option = option;
		this.activity = activity;
	}
	
	@Override
	public final void onResult(Object arg)
	{
		switch(option)
		{
		case 0:
			Exception error = (Exception) arg;
			Log.d("BackupActivity", "No se han podido leer los archivos -> " + error.getMessage());
			activity.runOnUiThread(new BackupResultRunnable(activity, 2));
			break;
			
		default:
			activity.runOnUiThread(new androidx.activity.b_2(activity, 9));
			break;
		}
	}
}
