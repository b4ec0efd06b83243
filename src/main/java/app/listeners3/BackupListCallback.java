/*
 * Receives backup-related results and hands the UI work to the activity's UI thread. Option 0
 * expects a list of backup entries: for a non-empty list, the first entry's date is formatted and
 * shown through a BackupTask, while an empty or null list posts result code 1. Any other option
 * records the current time in preferences and posts result code 3.
 */
package app.listeners3;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import drive.AccountInfo;
import app.callbacks.Callback;
import app.media.BackupTask;
import app.ui.AdaptadorBase;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public final class BackupListCallback
	implements Callback
{
	public final int option;
	public final Activity activity;
	
	public BackupListCallback(Activity activity, int option)
	{
		this.option = option;
		this.activity = activity;
	}
	
	@Override
	public final void onResult(Object arg)
	{
		Iterator<AccountInfo.BackupEntry> iterator;
		switch(option)
		{
		case 0:
			ArrayList<AccountInfo.BackupEntry> result = (ArrayList<AccountInfo.BackupEntry>) arg;
			if (result != null && result.size() > 0)
			{
				Log.d("BackupActivity", "Lista archivos");
				for (iterator = result.iterator(); iterator.hasNext();)
				{
					AccountInfo.BackupEntry backup = iterator.next();
					Date date = backup.date;
					// The short date and time style depends on the locale, so the shown text
					// changes with the device language.
					DateFormat sf = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
					String formattedDate = sf.format(date);
					activity.runOnUiThread(new BackupTask(activity, formattedDate, backup, 2));
					break; // Solo se usa el primer backup
				}
			}
			else
			{
				activity.runOnUiThread(new BackupResultRunnable(activity, 1));
			}
			break;
			
		default:
			// Two spaces separate date and time in this pattern; the text is stored under the key
			// Nunca.
			SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy  HH:mm");
			String dateString = formatter.format(new Date());
			
			SharedPreferences.Editor prefs = AdaptadorBase.edit(AdaptadorBase.getPreferencesName());
			prefs.putString("Nunca", dateString);
			prefs.apply();
			
			activity.runOnUiThread(new BackupResultRunnable(activity, 3));
			break;
		}
		
	}
}
