/*
 * Runs the scheduled backup as a WorkManager worker. It checks the active network, builds or
 * reuses the shared Drive session through BackupActivity.initDriveSession, then calls
 * runScheduledBackup, which decides whether a copy is actually due. Problems are reported with a
 * notification on the same channel and id as the success notice.
 */
package com.QuariMex.pulpiandroid;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.locator.ServiceLocator;
import app.model.UserData;
import app.session.SessionManager;
import app.ui.AdaptadorBase;

import com.QuariMex.ieduca.R;

public class BackupJob extends Worker
{
	public BackupJob(Context context, WorkerParameters workerParams)
	{
		super(context, workerParams);
	}

	/**
	 * Success only means the due check ran and any backup thread was started, not that an upload
	 * finished. No allowed network and any exception both return Retry; a missing sign-in returns
	 * Failure, so WorkManager does not retry this run.
	 */
	@Override
	public final Result doWork()
	{
		Log.d("BackupJob", "Job ejecutado");
		Context context = getApplicationContext();
		// Any other network type, or no active network, leaves this false and the job retries
		// later; the network setting must be exactly 1 for mobile data to count.
		NetworkInfo activeNetwork = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Wifi siempre; datos móviles solo si está permitido en ajustes
		boolean allowedNetwork = activeNetwork != null && (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI || (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE && ((AdaptadorBase) ServiceLocator.getService()).getNetworkType() == 1));

		if(allowedNetwork)
		{
			try
			{
				if(BackupActivity.initDriveSession(context))
				{
					BackupActivity.runScheduledBackup(context);

					return new Result.Success();
				}
				else
				{
					showFailureNotification(context.getString(R.string.copiaNoLogueado));
					Log.d("BackupJob", context.getText(R.string.copiaNoLogueado).toString());

					return new Result.Failure();
				}
			}
			catch(Exception e)
			{
				// The exception message goes into the notification text; the unsupported-interval
				// exception from runScheduledBackup ends up here on every run.
				showFailureNotification(e.getMessage());
				Log.d("BackupJob", String.valueOf(e.getMessage()));
				return new Result.Retry();
			}
		}
		Log.d("BackupJob", "Sin conexión");
		return new Result.Retry();
	}

	/**
	 * Builds the same kind of notification as BackupActivity.finishBackup, but with the error
	 * text. It also uses id 0, so it replaces an earlier success notice, and a tap opens the legal
	 * conditions screen or the backup screen by the same rule.
	 */
	public final void showFailureNotification(String errorMessage)
	{
		Context context = getApplicationContext();
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "TK-BAC");
		builder.setSmallIcon(R.drawable.ic_launcher_white);
		builder.setContentTitle(context.getText(R.string.app_name));
		builder.setContentText(String.format(context.getText(R.string.copiaFallida).toString(), errorMessage));
		builder.setPriority(NotificationCompat.PRIORITY_LOW);
		builder.setColor(context.getResources().getColor(R.color.colorPrincipal));

		UserData user = ((SessionManager) ServiceLocator.getSessionManager()).currentUser();
		Intent intent;
		if(!SplashScreen.launched && user != null && user.conditionsAccepted == 0)
		{
			intent = new Intent(context, CondicionesLegales.class);
		}
		else
		{
			intent = new Intent(context, BackupActivity.class);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
		builder.setContentIntent(pendingIntent);

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		builder.setAutoCancel(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			CharSequence name        = context.getString(R.string.backup_notification_channel);
			String       description = context.getString(R.string.backup_notification_description);
			int          importance  = NotificationManager.IMPORTANCE_LOW;
			NotificationChannel channel = new NotificationChannel("TK-BAC", name, importance);
			channel.setDescription(description);
			// Register the channel with the system. You can't change the importance
			// or other notification behaviors after this.
			NotificationManager notificationManagerNot = context.getSystemService(NotificationManager.class);
			notificationManagerNot.createNotificationChannel(channel);
			builder.setChannelId("TK-BAC");
		}
		notificationManager.notify(0, builder.build());
	}
}
