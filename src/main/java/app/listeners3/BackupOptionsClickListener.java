/*
 * Opens one of two single-choice backup settings dialogs on a BackupActivity, logging an analytics
 * event first. Option 0 picks the network used for backups, preselects the stored choice and
 * reports picks to a BackupDialogClickListener. Any other option picks the backup frequency; the
 * choice is held in a one-element array that a DialogClickListener updates and the OK listener
 * reads.
 */
package app.listeners3;

import android.app.AlertDialog;
import android.view.View;

import app.locator.ServiceLocator;
import app.ui.AdaptadorBase;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.BackupActivity;

public final class BackupOptionsClickListener
	implements View.OnClickListener
{
	public final int option;
	public final BackupActivity activity;
	
	public BackupOptionsClickListener(BackupActivity activity, int option)
	{
		this.option = option;
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		switch(option)
		{
		case 0:
			activity.analytics.logEvent("sett_backup_way");
			
			AlertDialog.Builder b = new AlertDialog.Builder(activity);
			b.setTitle(activity.getString(R.string.copiaGuardarUsando));
			// The stored value also serves as the checked index into the two items below.
			int defaultBackupNetwork = ((AdaptadorBase)ServiceLocator.getSettings()).getBackupNetwork();
			b.setSingleChoiceItems(new String[] {
				activity.getString(R.string.copiaWifi),
				activity.getString(R.string.copiaDatosWifi)
			}, defaultBackupNetwork, new BackupDialogClickListener(activity, 0));
			b.setNegativeButton(android.R.string.cancel, null);
			b.create().show();
			break;
			
		default:
			activity.analytics.logEvent("sett_backup_time");
			
			// A one-element array lets the choice listener and the OK listener share one mutable
			// value. The stored frequency is its start value and also the preselected index among
			// never, daily, weekly and monthly.
			final int[] backupDelay = { ((AdaptadorBase)ServiceLocator.getSettings()).getBackupFrequency() };
			AlertDialog.Builder b2 = new AlertDialog.Builder(activity);
			b2.setTitle(activity.getString(R.string.guardarDrive));
			b2.setSingleChoiceItems(new String[] { activity
					.getString(R.string.backupNunca),
					activity.getString(R.string.backupDiaria),
					activity.getString(R.string.backupSemanal),
					activity.getString(R.string.backupMensual) }, backupDelay[0], new DialogClickListener(backupDelay, 0));
			
			b2.setPositiveButton(android.R.string.ok, new MultiActionDialogClickListener(0, activity, backupDelay));
			
			b2.setNegativeButton(android.R.string.cancel, null);
			b2.create().show();
			break;
		}
	}
}
