/*
 * Backs up app data to the user's Google Drive app folder and shows the backup settings screen.
 * Static fields hold the Drive session and the progress dialog, so this screen and the background
 * worker share them. initDriveSession builds the session from the last Google sign-in, startSignIn
 * asks for a sign-in when that fails, and onActivityResult passes the reply to handleSignInResult.
 * Backups run on new threads through BackupTask. finishBackup saves the completion time under the
 * "Nunca" preference, and runScheduledBackup reads that time back to decide whether a scheduled
 * copy is due.
 */
package com.QuariMex.pulpiandroid;

import android.accounts.Account;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.NotificationCompat;

import drive.AccountInfo;
import analytics.AnalyticsTracker;
import app.callbacks.Callback;
import app.listeners3.BackupCallback;
import app.listeners3.BackupErrorCallback;
import app.listeners3.BackupListCallback;
import app.listeners3.BackupOptionsClickListener;
import app.listeners3.BackupResultRunnable;
import app.listeners3.BaseSessionActivity;
import app.listeners3.ModeCallback;
import app.locator.ServiceLocator;
import app.callback.ActionCallback;
import app.callback.ImageCallback;
import app.callback.StateCallback;
import app.listeners.ActionClickListener;
import app.media.BackupTask;
import app.media.DriveSession;
import app.media.FailureCallback;
import app.media.SignInCallback;
import app.model.UserData;
import app.session.SessionManager;
import app.ui.AdaptadorBase;
import drive.AccountInfo;
import app.ui.DriveBackupLogin;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Scope;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.services.drive.Drive;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Set;

public class BackupActivity extends BaseSessionActivity implements View.OnClickListener
{
	/**
	 * Static, so once an intent with the FROM extra sets it, later instances of this screen in the
	 * same process also take the sign-in-and-restore path in onCreate.
	 */
	public static boolean        fromLogin = false;
	/**
	 * Built once by initDriveSession and reused by every backup call here and in BackupJob; null
	 * means no usable sign-in was found.
	 */
	public static DriveSession   driveSession;
	/**
	 * Created in onCreate when arriving from login; finishBackup and showConnectionError dismiss
	 * it only if it is still showing.
	 */
	public static ProgressDialog progressDialog;
	public AnalyticsTracker analytics;
	public TextView         frequencyView;
	public TextView         lastBackupView;
	public TextView         networkTypeView;

	/**
	 * Runs after a backup completes: it closes the spinner, saves the current time, passes the
	 * same text to the callback (which may be null) and posts a low-priority notification.
	 */
	public static void finishBackup(Callback callback, Context context)
	{
		if(progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		// The stored text must keep exactly this pattern, double space included, because
		// runScheduledBackup parses it back with the same pattern; a mismatch makes that parse
		// fail and the next scheduled copy fall due at once.
		String    fecha       = new SimpleDateFormat("dd-MM-yyyy  HH:mm").format(new Date());
		AdaptadorBase.getPreferences(AdaptadorBase.getPrefsName()).putString("Nunca", fecha).apply();

		if(callback != null)
		{
			callback.onResult(fecha);
		}

		Log.i("BackupActivity", "Copia realizada");

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "TK-BAC");
		builder.setSmallIcon(R.drawable.ic_launcher_white);
		builder.setContentTitle(context.getText(R.string.app_name));
		builder.setContentText(context.getText(R.string.copiaCreada));
		builder.setPriority(NotificationCompat.PRIORITY_LOW);
		builder.setColor(context.getResources().getColor(R.color.colorPrincipal));

		// Tapping the notification opens the legal conditions screen when the splash screen has
		// not run and a signed-in user has conditionsAccepted 0; otherwise it reopens this screen.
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

		// Notification channels exist only from API 26; the same channel id is used by BackupJob's
		// failure notice.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			CharSequence name        = context.getString(R.string.backup_notification_channel);
			String       description = context.getString(R.string.backup_notification_description);
			int          importance  = NotificationManager.IMPORTANCE_LOW;
			NotificationChannel channel = new NotificationChannel("TK-BAC", name, importance);
			channel.setDescription(description);
			channel.setShowBadge(false);
			// Register the channel with the system. You can't change the importance
			// or other notification behaviors after this.
			NotificationManager notificationManagerNot = context.getSystemService(NotificationManager.class);
			notificationManagerNot.createNotificationChannel(channel);
			builder.setChannelId("TK-BAC");
		}
		// BackupJob.showFailureNotification also posts with id 0, so a success notice and a
		// failure notice replace each other rather than stacking.
		notificationManager.notify(0, builder.build());
	}

	/**
	 * Called whenever no Drive session exists at backup time; it closes the spinner first so the
	 * screen is not left waiting, then shows a fixed offline message.
	 */
	public static void showConnectionError(Context context)
	{
		if(progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		Toast.makeText(context, "Tu dispositivo no tiene conexión, inténtalo más tarde", Toast.LENGTH_LONG).show();
		Log.d("BackupActivity", "No se han podido leer los archivos");
	}

	/**
	 * Handles the reply to the request-code-1 sign-in started by startSignIn. On a successful
	 * status the account is read from the intent and handed to DriveBackupLogin with onSuccess,
	 * and a failure goes to FailureCallback; on an unsuccessful status onSuccess is called with
	 * null straight away.
	 */
	public static void handleSignInResult(Intent data, Context context, Activity activity)
	{
		final SignInCallback signInCallback = new SignInCallback(1, activity, context);
		final ModeCallback   modeCallback   = new ModeCallback(0);

		StateCallback onSuccess = new StateCallback(signInCallback, 1);

		/*
		  Parse the sign-in intent to obtain an account or error.
		 */
		GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

		if(result.getStatus().isSuccess())
		{
			/*
			  Sign-in is complete, request access to the Drive API.
			 */
			GoogleSignIn.getSignedInAccountFromIntent(data).addOnSuccessListener(new DriveBackupLogin(context, onSuccess))
			                                              .addOnFailureListener(new FailureCallback(modeCallback));
		}
		else
		{
			onSuccess.accept(null);
		}
	}

	/**
	 * Returns true when a Drive session exists or can be built, and an existing session is
	 * returned without being checked again. Otherwise the last signed-in Google account must hold
	 * a granted scope whose URI contains "drive"; the credential then requests only the
	 * drive.appdata scope. When resetPending is set, this call clears the flag and builds nothing,
	 * so it returns false and the next call tries the stored account again.
	 */
	public static boolean initDriveSession(Context context)
	{
		if(driveSession == null)
		{
			AccountInfo     factory    = new AccountInfo();
			GoogleAccountCredential credential = null;

			if(!AccountInfo.resetPending)
			{
				GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(context);

				if(signInAccount != null)
				{
					boolean hasDrivePermission = false;

					Set<Scope> grantedScopes = signInAccount.getGrantedScopes();
					for(Scope s : grantedScopes)
					{
						if(s.getScopeUri().contains("drive"))
						{
							hasDrivePermission = true;
							break;
						}
					}

					if(hasDrivePermission)
					{
						credential = GoogleAccountCredential.usingOAuth2(context, Collections.singleton("https://www.googleapis.com/auth/drive.appdata"));
						/*
						  Set the signed-in Google account.
						 */
						Account account = signInAccount.getAccount();
						credential.setSelectedAccount(account);

					}
				}
			}
			else
			{
				AccountInfo.resetPending = false;
			}

			if(credential != null)
			{
				// The account name goes into the shared static field before the Drive client is
				// built.
				AccountInfo.accountName = credential.getSelectedAccountName();
				/*
				 * Use the credential to create a new Drive client.
				 */
				Drive.Builder builder = new Drive.Builder(new com.google.api.client.http.javanet.NetHttpTransport(), new com.google.api.client.json.gson.GsonFactory(), credential);
				builder.setApplicationName(ApplicationService.context.getString(R.string.app_name));
				factory.service = builder.build();
			}
			else
			{
				// Leaving factory null keeps driveSession null, so this call returns false and the
				// next one starts over.
				factory = null;
			}

			BackupActivity.driveSession = factory != null ? new DriveSession(factory) : null;
		}

		return BackupActivity.driveSession != null;
	}

	/**
	 * Starts a backup only when frequency is above 0 and the interval since the last stored copy
	 * has passed. Frequencies 1, 2 and 3 map to one day, one week and 30 days; any other positive
	 * value throws, and BackupJob turns that into a retry.
	 */
	public static void runScheduledBackup(Context context) throws Exception {
		int frecuencia_copia = ((AdaptadorBase) ServiceLocator.getService()).getFrequency();
		if (frecuencia_copia>0) {
			SharedPreferences preferences = ApplicationService.context.getSharedPreferences(AdaptadorBase.getPrefsName(), Context.MODE_PRIVATE);
			String horaUltimaCopia = preferences.getString("Nunca","");
			// Epoch 0 is the fallback for a missing or unparsable stored time, which makes the
			// copy due immediately.
			Date fechaUltimaCopia = new Date(0);
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy  HH:mm");
			if (!horaUltimaCopia.isEmpty()) {
				try {
					Date tmp = dateFormat.parse(horaUltimaCopia);
					fechaUltimaCopia = tmp;
				}catch (Exception e){
					fechaUltimaCopia = new Date(0L);
				}
			}
			long horaCopia = 0L;
			switch (frecuencia_copia)
			{
				case 1:
					horaCopia = 86400000L;		// 1 día en milisegundos
					break;
				case 2:
					horaCopia = 604800000L;		// 1 semana en milisegundos
					break;
				case 3:
					horaCopia = 2592000000L;	// 1 mes en milisegundos
					break;
				default:
					throw new Exception("Intervalo de copias no soportado");
			}
			// Due time is the last copy plus the interval, minus 30 minutes, so a job that runs
			// slightly early still counts. Example: daily, last copy at T gives T + 86,400,000 −
			// 1,800,000 = T + 84,600,000 ms, which is 23.5 hours later.
			long fechaCopia = fechaUltimaCopia.getTime() + horaCopia - (30 * 60 * 1000);			// Restamos media hora
			if(System.currentTimeMillis() > fechaCopia){
				Log.d("BackupActivity","Detectada copia con retraso. Se lanza copia de seguridad");
				if(driveSession != null)
				{
					// The backup runs on a plain thread, so this method returns before the copy
					// finishes.
					new Thread(new BackupTask(driveSession, new BackupCallback(context, null), new ImageCallback(context, 1), 0)).start();
				}
				else
				{
					showConnectionError(context);
				}
			}else{
				Log.d("BackupActivity","Todavía no es necesario hacer copia");
			}
		}
	}

	/**
	 * Restore path: with a session, BackupTask runs on a new thread with the list and error
	 * callbacks; without one, BackupResultRunnable is posted to the UI thread instead.
	 */
	public static void startBackup(Activity activity)
	{
		if(driveSession != null)
		{
			BackupListCallback  backupCallback = new BackupListCallback(activity, 0);
			BackupErrorCallback errorCallback  = new BackupErrorCallback(activity, 0);

			new Thread(new BackupTask(driveSession, backupCallback, errorCallback, 0)).start();
		}
		else
		{
			activity.runOnUiThread(new BackupResultRunnable(activity, 0));
		}
	}

	/**
	 * Opens the Google sign-in screen only when no Drive session can be built. It asks for the
	 * email plus the drive.file and drive.appdata scopes, and request code 1 is the one
	 * onActivityResult checks for.
	 */
	public static void startSignIn(Activity activity)
	{
		if(!initDriveSession(activity))
		{
			Log.d("---JOBS---", "Google sign options");
			GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
					.requestEmail()
					.requestScopes(new Scope("https://www.googleapis.com/auth/drive.file"),
					               new Scope("https://www.googleapis.com/auth/drive.appdata"))
					.build();

			activity.startActivityForResult(GoogleSignIn.getClient(activity, signInOptions).getSignInIntent(), 1);
		}
	}

	// Other names the callers use: whether a Drive session can be had, and the sign-in request.
	public static boolean isSignedIn(Context context)
	{
		return initDriveSession(context);
	}

	public static void signIn(Activity activity)
	{
		startSignIn(activity);
	}

	public static void requestSignIn(Activity activity)
	{
		startSignIn(activity);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Null data is skipped because there is no sign-in result to parse from it.
		if(requestCode == 1 && data != null)
		{
			handleSignInResult(data, this,this);
		}
	}

	/**
	 * The create button logs an event and starts an upload, with a BackupCallback wrapping an
	 * ActionCallback; the get-files button logs an event and restores through startBackup.
	 */
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.btn_create_file:
				analytics.logEvent("sett_backup_save");
				Toast.makeText(this, getString(R.string.creandoCopia), Toast.LENGTH_SHORT).show();
				ActionCallback actioncallback = new ActionCallback(this, 4);
				if(driveSession != null)
				{
					new Thread(new BackupTask(driveSession, new BackupCallback(this, actioncallback), new ImageCallback(this, 1), 0)).start();
				}
				else
				{
					showConnectionError(this);
				}
				break;
			case R.id.btn_get_files:
				analytics.logEvent("sett_backup_load");
				startBackup(this);
				break;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.backup_activity);
		ActionBar supportActionBar = getSupportActionBar();
		if(supportActionBar != null){
			supportActionBar.show();
			supportActionBar.setDisplayHomeAsUpEnabled(true);
			supportActionBar.setTitle(R.string.botonBackup);
		}

		analytics = new AnalyticsTracker(this);

		// The FROM extra hides the main layout and makes the screen restore right after it
		// requests sign-in.
		if(getIntent().hasExtra("FROM"))
		{
			Log.i("---BACKUP---", "Viene login");
			fromLogin = true;
			((LinearLayout) findViewById(R.id.layPrincipal)).setVisibility(View.GONE);
		}

		// Sign-in is requested when there is no session, and always after login. startSignIn opens
		// the sign-in screen only if initDriveSession fails, and startBackup runs at once with
		// whatever session exists then; the spinner stays until finishBackup or
		// showConnectionError dismisses it.
		if(driveSession == null || fromLogin)
		{
			Log.i("---BACKUP---", "Sign in");
			startSignIn(this);
			if(fromLogin)
			{
				String mensaje = this.getString(R.string.cargandoCopia);
				progressDialog = new ProgressDialog(BackupActivity.this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage(mensaje);
				progressDialog.show();
				startBackup(BackupActivity.this);
			}
		}

		((Button) findViewById(R.id.btn_get_files)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_create_file)).setOnClickListener(this);

		lastBackupView = findViewById(R.id.horaUltimaCopia);
		//Lee de preferencias la fecha de última vez que se hizo o se cargó una copia
		SharedPreferences preferences = ApplicationService.context.getSharedPreferences(AdaptadorBase.getPrefsName(), Context.MODE_PRIVATE);
		String tiempo = preferences.getString("Nunca","");
		// An empty stored time means no copy has been recorded, so the row is hidden.
		if(tiempo.equalsIgnoreCase("") || tiempo.isEmpty()){
			lastBackupView.setVisibility(View.GONE);
		}else {
			lastBackupView.setText(tiempo);
		}

		TextView cloudTypeText = findViewById(R.id.ajustesDrive);

		cloudTypeText.setText(String.format(getText(R.string.ajustesDrive).toString(), "Google Drive"));

		AppCompatImageView backupIcon = findViewById(R.id.logoDrive);
		backupIcon.setImageResource(R.drawable.ic_drive);

		TextView backupAccount = findViewById(R.id.cuentaDrive);
		// The account email is left empty when there is no session or the session has no account
		// info.
		if(BackupActivity.driveSession != null)
		{
			AccountInfo info = BackupActivity.driveSession.accountInfo;
			backupAccount.setText(info != null ? info.getEmail() : "");
		}
		else
		{
			backupAccount.setText("");
		}

		//Lee de preferencias cada cuanto tiempo se realizan copias de seguridad
		int frecuencia_copia = ((AdaptadorBase) ServiceLocator.getService()).getFrequency();
		frequencyView = findViewById(R.id.subtexto);
		// Values outside 0 to 3 show the same label as 1.
		switch (frecuencia_copia) {
			case 0:
				frequencyView.setText(this.getString(R.string.backupNunca));
				break;
			case 1:
				frequencyView.setText(this.getString(R.string.backupDiaria));
				break;
			case 2:
				frequencyView.setText(this.getString(R.string.backupSemanal));
				break;
			case 3:
				frequencyView.setText(this.getString(R.string.backupMensual));
				break;
			default:
				frequencyView.setText(this.getString(R.string.backupDiaria));
				break;
		}

		// Frecuencia de copias
		LinearLayout lyFrecuencia = findViewById(R.id.lyFrecuencia);
		lyFrecuencia.setOnClickListener(new BackupOptionsClickListener(BackupActivity.this, 1));

		// Cuenta
		LinearLayout lyCuenta = findViewById(R.id.lyCuenta);
		lyCuenta.setOnClickListener(new ActionClickListener(BackupActivity.this, 3));

		//Lee de preferencias el ci si hace copia solo en wifi o también con datos
		int tipo_copia = ((AdaptadorBase) ServiceLocator.getService()).getNetworkType();
		networkTypeView = findViewById(R.id.subtxtTipoRed);
		// Only 0 shows the Wi-Fi-only label, while BackupJob allows mobile data only when this
		// value is exactly 1.
		if(tipo_copia == 0){
			networkTypeView.setText(this.getString(R.string.copiaSoloWifi));
		}else{
			networkTypeView.setText(this.getString(R.string.copiaDatosWifi));
		}

		// Tipo de red
		LinearLayout lyTipoRed = findViewById(R.id.lyTipoRed);
		lyTipoRed.setOnClickListener(new BackupOptionsClickListener(BackupActivity.this, 0));
	}
}
