/*
 * Android Application subclass. On start it stores the application context in the static context
 * and appContext fields, creates the single MultiHandler instance and builds the TrackerConfig.
 * The static helpers share that context. They read server URLs, flags and keys from manifest
 * meta-data, preferring base URLs from preferences where they exist, and cache some results in
 * static fields. They also check connectivity, start contact, user-data, sync and emoticon
 * loading, schedule or cancel the periodic backup work, and build error, message, rating and wait
 * dialogs. Most helpers throw or return a fallback while context is null, so they expect onCreate
 * to have run.
 */
package com.QuariMex.Layers.FisicoLayer.Android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import app.database.DataSynchronizer;
import app.database.EmoticonLoadTask;
import app.database.EmoticonLoader;
import app.auth.DefaultAuthSession;
import app.errors.NoServiceException;
import app.errors.NoSignalException;
import app.errors.NullPduException;
import app.errors.SimNoNetworkException;
import app.errors.SimNotPresentException;
import app.errors.SimPinRequiredException;
import app.errors.SimPukRequiredException;
import app.errors.SimUnknownStateException;
import app.listeners3.MultiHandler;
import app.logging.ErrorLogger;
import app.registry.AppRegistry;
import app.locator.ServiceLocator;
import app.session.SessionManager;
import app.ui.AdaptadorBase;

import android.app.Application;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.BackupJob;
import com.QuariMex.pulpiandroid.MainActivity;
import com.QuariMex.pulpiandroid.SplashScreen;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import tracking.TrackerConfig;

public class ApplicationService extends Application {
	/**
	 * Null until onCreate assigns it; some helpers check it for null and others use it directly.
	 */
	public static Context context;

	/**
	 * Null means the TestServer meta-data flag has not been read yet; once isTestServer stores it,
	 * the value is kept for the life of the process.
	 */
	public static Boolean testServerCache;

	/**
	 * getServerUrl clears this and fills it again on each call, so it only holds the last result.
	 */
	public static String serverUrlCache;

	/**
	 * Written only on a failed meta-data lookup, and then with false.
	 */
	public static Boolean lazyServerCache;

	public static String baseUrlCache;

	/**
	 * Once this cache or thumbGeopositionUrlCache is non-null, it is returned without reading
	 * preferences or meta-data again; "" marks a failed lookup.
	 */
	public static String geopositionImagesUrlCache;

	public static String thumbGeopositionUrlCache;

	public static String googleMapsApiKeyCache;

	public static String versionCache;

	public TrackerConfig tracker;

	public static Boolean unusedFlag;

	public static String profesorInfoUrlCache;

	/** The same context as context, under the name other classes read. */
	public static Context appContext;

	// Caches kept by ServerClient.getImageServerUrl, ApiClient.requestWithFallback and
	// ServerClient.isNetworkFaultSimulated.
	public static String imageServerUrl;

	public static String geoServerUrl;

	public static Boolean simulateNetworkFailures;

	// ===
	// LÓGICA
	// ===

	public static Drawable loadDrawable(int resId) {
		return ContextCompat.getDrawable(context, resId);
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		try {
			Locale.getDefault();

			Context applicationContext = getApplicationContext();
			// If getApplicationContext returns null, the previous context is kept.
			if (applicationContext != null)
				context = applicationContext;
			appContext = context;

			// Inicializa los trackers de analítica una sola vez
			Context trackerContext = getApplicationContext();
			// Locking on the class makes the null check and the assignment one step. A second call
			// throws, the catch below logs it, and tracker is then not rebuilt.
			synchronized (MultiHandler.class) {
				if (MultiHandler.instance != null) {
					throw new IllegalStateException("Extra call to initialize analytics trackers");
				}
				MultiHandler.instance = new MultiHandler(trackerContext, 0);
			}
			this.tracker = new TrackerConfig(R.xml.app_tracker, 3);
		} catch (Exception e) {
			((ErrorLogger) ServiceLocator.errorLogger()).logException(e);
		}
	}

	public static String getAppVersion() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			((ErrorLogger) ServiceLocator.errorLogger()).logException(e);
		}
		// Reached only when the package manager cannot find this package.
		return "0.0.1";
	}

	public static String getDeviceName() {
		// The builder holds the model followed by " ("; it is handed to f_2.q together with the
		// manufacturer and ")", and the result of f_2.q is returned.
		return androidx.activity.f_2.q(new StringBuilder().append(Build.MODEL).append(" ("), Build.MANUFACTURER, ")");
	}

	public static String getServerUrl() throws Exception {
		// Clearing the cache first makes every call read the server base URL preference again, so
		// a changed preference takes effect on the next call.
		serverUrlCache = null;

		if (serverUrlCache == null) {
			String serverBaseUrl = ((AdaptadorBase) ServiceLocator.preferences()).getServerBaseUrl();
			String serverUrl;
			if (serverBaseUrl.equals("")) {
				serverUrl = null;
			} else {
				// A non-empty base is passed with "/?" to f_2.n, and the result becomes both the
				// cached and the returned URL.
				serverUrl = androidx.activity.f_2.n(serverBaseUrl, "/?");
			}
			serverUrlCache = serverUrl;

			if (serverUrl == null) {
				if (context == null) {
					throw new Exception("Contexto no instanciado.");
				}

				try {
					// With no base URL, the meta-data key is ServerUrlTest when isTestServer is
					// true and ServerUrl otherwise. That value is returned without caching; on
					// NameNotFoundException the cache becomes "" and "" is returned.
					return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString((isTestServer()) ? "ServerUrlTest" : "ServerUrl");
				} catch (PackageManager.NameNotFoundException e) {
					serverUrlCache = "";
					((ErrorLogger) ServiceLocator.errorLogger()).logException(e);
				}
			}
		}

		return serverUrlCache;
	}

	public static boolean isTestServer() {
		if (testServerCache == null) {
			if (context == null) {
				// A null context gives false without caching, so a call after onCreate still reads
				// the manifest.
				return false;
			}

			try {
				// Bundle.getBoolean yields false for an absent key, so a manifest without
				// TestServer selects the production keys.
				testServerCache = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getBoolean("TestServer");
			} catch (PackageManager.NameNotFoundException e) {
				testServerCache = false;
				((ErrorLogger) ServiceLocator.errorLogger()).logException(e);
			}
		}

		return testServerCache;
	}

	public static boolean isLazyServer() {
		if (lazyServerCache == null) {
			if (context == null) {
				return false;
			}

			try {
				// The value is returned directly; only the failure path stores false in
				// lazyServerCache.
				return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getBoolean("LazyServer");
			} catch (PackageManager.NameNotFoundException e) {
				lazyServerCache = false;
				((ErrorLogger) ServiceLocator.errorLogger()).logException(e);
			}
		}

		return lazyServerCache;
	}

	public static boolean isOffline() {
		if (context == null) {
			return true;
		}

		ConnectivityManager connManager = null;

		connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = null;

		if (connManager != null) {
			networkInfo = connManager.getActiveNetworkInfo();
		}

		// Offline means no active network, or an active network that is neither connected nor
		// connecting; a missing connectivity service also counts as offline.
		return (networkInfo == null || !networkInfo.isConnectedOrConnecting());
	}

	public static Context getContext() {
		return context;
	}

	public static void refreshConnectivity(Context selfActivity) {
		ConnectivityManager connManager = null;

		// context must already be set, since the connectivity service is read from it without a
		// null check.
		connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifiInfo = null;

		if (connManager != null) {
			wifiInfo = connManager.getActiveNetworkInfo();
		}

		boolean networkLoaded = false;

		// Only a connected Wi-Fi network starts the contact store load and DataSynchronizer.sync;
		// on other networks the method goes straight to the user-data step.
		if (wifiInfo != null && wifiInfo.isConnected() && wifiInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			if (((SessionManager) ServiceLocator.session()).getState().contactStore == null) {
				ServiceLocator.contactStoreLoader().load();
				networkLoaded = true;
			}

			((DataSynchronizer) AppRegistry.synchronizer()).sync(selfActivity);
		}

		if (((SessionManager) ServiceLocator.session()).getState().userData == null) {
			((SessionManager) ServiceLocator.session()).loadUserData();
		}

		// networkLoaded prevents a second load call in the same pass when the Wi-Fi branch already
		// started one but the store is still null. Without Wi-Fi, the store is loaded here.
		if (!networkLoaded && ((SessionManager) ServiceLocator.session()).getState().contactStore == null) {
			ServiceLocator.contactStoreLoader().load();
		}

		EmoticonLoader emoticonLoader = (EmoticonLoader) AppRegistry.emoticonLoader();

		// A thread is started only while pathByText is still null, so calls made after the table
		// is filled start none.
		if (emoticonLoader.pathByText == null) {
			Thread emoticonLoadThread = new Thread(new EmoticonLoadTask(emoticonLoader));
			emoticonLoadThread.start();
		}
	}

	public static String getGoogleMapsApiKey() throws Exception {
		if (googleMapsApiKeyCache == null) {
			if (context == null) {
				throw new Exception("Contexto no instanciado.");
			}

			try {
				// Returned without caching; the cache only ever holds "" after a
				// NameNotFoundException.
				return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("ServerGoogleMapsApi");
			} catch (PackageManager.NameNotFoundException e) {
				googleMapsApiKeyCache = "";
				((ErrorLogger) ServiceLocator.errorLogger()).logException(e);
			}
		}

		return googleMapsApiKeyCache;
	}

	/**
	 * Unlike getServerUrl, this cache persists, so once a value is cached a changed image base URL
	 * preference is not seen. The meta-data path below returns without caching.
	 */
	public static String getGeopositionImagesUrl() throws Exception {
		if (geopositionImagesUrlCache == null) {
			String imagesBaseUrl = ((AdaptadorBase) ServiceLocator.preferences()).getImagesBaseUrl();
			String imagesUrl;
			if (imagesBaseUrl.equals("")) {
				imagesUrl = null;
			} else {
				// The base and this suffix go to f_2.n. getThumbGeopositionUrl does the same,
				// differing only in its suffix and meta-data keys.
				imagesUrl = androidx.activity.f_2.n(imagesBaseUrl, "/Core/Imagenes/#/800");
			}
			geopositionImagesUrlCache = imagesUrl;

			if (imagesUrl == null) {
				if (context == null) {
					throw new Exception("Contexto no instanciado.");
				}

				try {
					return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString((isTestServer()) ? "ServerUrlImagenesGeopositionTest" : "ServerUrlImagenesGeoposition");
				} catch (PackageManager.NameNotFoundException e) {
					geopositionImagesUrlCache = "";
					((ErrorLogger) ServiceLocator.errorLogger()).logException(e);
				}
			}
		}

		return geopositionImagesUrlCache;
	}

	public static String getThumbGeopositionUrl() throws Exception {
		if (thumbGeopositionUrlCache == null) {
			String imagesBaseUrl = ((AdaptadorBase) ServiceLocator.preferences()).getImagesBaseUrl();
			String thumbUrl;
			if (imagesBaseUrl.equals("")) {
				thumbUrl = null;
			} else {
				thumbUrl = androidx.activity.f_2.n(imagesBaseUrl, "/Core/Imagenes/#/220");
			}
			thumbGeopositionUrlCache = thumbUrl;

			if (thumbUrl == null) {
				if (context == null) {
					throw new Exception("Contexto no instanciado.");
				}

				try {
					return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString((isTestServer()) ? "ServerUrlThumbGeopositionTest" : "ServerUrlThumbGeoposition");
				} catch (PackageManager.NameNotFoundException e) {
					thumbGeopositionUrlCache = "";
					((ErrorLogger) ServiceLocator.errorLogger()).logException(e);
				}
			}
		}

		return thumbGeopositionUrlCache;
	}

	public static Date getCurrentDate() {
		Date currentDate = new Date();
		currentDate.setTime(System.currentTimeMillis());
		return currentDate;
	}

	public static Uri getFileUri(File file) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// From API 24 a content URI is built through FileProvider with the package name as
			// authority, which needs a provider declared under that authority; older versions get
			// a plain file URI.
			return FileProvider.getUriForFile(context, context.getPackageName(), file);
		} else {
			return Uri.fromFile(file);
		}
	}

	public static boolean isSameDay(Date date1, Date date2) {
		Calendar calendar1 = Calendar.getInstance();
		calendar1.setTime(date1);

		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTime(date2);

		// The fields are compared in the default time zone. For example, 23:50 and 00:10 of the
		// next day give false, while 00:10 and 23:50 of the same day give true.
		return (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) && calendar1.get(Calendar.DAY_OF_MONTH) - calendar2.get(Calendar.DAY_OF_MONTH) == 0);
	}

	/**
	 * A backup period of 0 or less cancels the job. A positive period, in hours, schedules a
	 * periodic job named and tagged "backup_job".
	 */
	public static void scheduleBackupJob() {
		// The period is read in hours. For example, 24 enqueues work that repeats every 24 hours
		// and runs only while a network is connected.
		int periodo = ((AdaptadorBase) ServiceLocator.preferences()).getBackupPeriod();
		// Defaults to true, so the first scheduling replaces any existing work. The flag is
		// cleared at the end, and later runs keep the work already scheduled.
		boolean reemplazar = context.getSharedPreferences(AdaptadorBase.getPreferencesName(), 0).getBoolean("backupWorkReplace", true);
		boolean activarBackup = periodo > 0;
		ExistingPeriodicWorkPolicy existingWorkPolicy;

		if (reemplazar) {
			existingWorkPolicy = ExistingPeriodicWorkPolicy.REPLACE;
		} else {
			existingWorkPolicy = ExistingPeriodicWorkPolicy.KEEP;
		}

		if (activarBackup) {
			// Restricciones del trabajo de backup
			Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();

			PeriodicWorkRequest.Builder request = new PeriodicWorkRequest.Builder(BackupJob.class, periodo, TimeUnit.HOURS);

			request.setConstraints(constraints);
			request.addTag("backup_job");

			PeriodicWorkRequest periodicRequest = request.build();
			WorkManager workScheduler = WorkManager.getInstance(context);

			// Unique work by name keeps at most one backup_job. REPLACE swaps a queued job for one
			// with the new period; KEEP leaves an existing job as it was and ignores the new
			// period.
			workScheduler.enqueueUniquePeriodicWork("backup_job", existingWorkPolicy, periodicRequest);

			((AdaptadorBase) ServiceLocator.preferences()).setBackupScheduled(1);

			Log.d("BackupJob", "Scheduled job");

		} else {
			WorkManager workScheduler = WorkManager.getInstance(context);
			workScheduler.cancelUniqueWork("backup_job");

			((AdaptadorBase) ServiceLocator.preferences()).setBackupScheduled(0);

			Log.d("BackupJob", "Canceled job");
		}

		// Desactiva el reemplazo del trabajo en las siguientes programaciones
		SharedPreferences.Editor edtPreferenciasApp = AdaptadorBase.editPreferences(AdaptadorBase.getPreferencesName());
		edtPreferenciasApp.putBoolean("backupWorkReplace", false);
		edtPreferenciasApp.apply();
	}

	/**
	 * Any exception while building or showing the dialog is logged rather than thrown, so callers
	 * need no handling. The two methods below differ from this one only in message, title and
	 * button kind.
	 */
	public static void showGenericErrorDialog(Context selfActivity) {
		try {
			new AlertDialog.Builder(selfActivity)
					.setTitle(selfActivity.getString(R.string.tituloError))
					.setMessage(selfActivity.getString(R.string.textoError))
					.setNeutralButton(selfActivity.getString(R.string.botonCerrar), null)
					.show();
		} catch (Exception exception) {
			((ErrorLogger) ServiceLocator.errorLogger()).logException(exception);
		}
	}

	public static void showErrorDialog(Context selfActivity, String errorText) {
		try {
			new AlertDialog.Builder(selfActivity)
					.setTitle(selfActivity.getString(R.string.tituloError))
					.setMessage(errorText)
					.setPositiveButton(selfActivity.getString(R.string.botonCerrar), null)
					.show();
		} catch (Exception exception) {
			((ErrorLogger) ServiceLocator.errorLogger()).logException(exception);
		}
	}

	public static void showMessageDialog(Context selfActivity, String messageText) {
		try {
			new AlertDialog.Builder(selfActivity)
					.setTitle(selfActivity.getString(R.string.tituloTokApp))
					.setMessage(messageText)
					.setNeutralButton(selfActivity.getString(R.string.botonCerrar), null)
					.show();
		} catch (Exception exception) {
			((ErrorLogger) ServiceLocator.errorLogger()).logException(exception);
		}
	}

	public static String getProfesorInfoUrl() throws Exception {
		if (profesorInfoUrlCache == null) {
			if (context == null) {
				throw new Exception("Contexto no instanciado.");
			}

			try {
				// Unlike the other meta-data getters, a successful lookup is cached here, so later
				// calls skip the package manager.
				profesorInfoUrlCache = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString((isTestServer() ? "SoyProfesorInfoUrlTest" : "SoyProfesorInfoUrl"));
			} catch (PackageManager.NameNotFoundException e) {
				profesorInfoUrlCache = "";
				((ErrorLogger) ServiceLocator.errorLogger()).logException(e);
			}
		}

		return profesorInfoUrlCache;
	}

	public static void dismissDialog(ProgressDialog dialog) {
		// Null and hidden dialogs are ignored, and an exception from cancel is dropped.
		if (dialog != null) {
			if (dialog.isShowing()) {
				try {
					dialog.cancel();
				} catch (Exception e) {
					// Se ignora el error al cerrar el diálogo
				}
			}
		}
	}

	public static String errorMessage(Exception exception) {
		// The types are checked in order with instanceof. A null exception matches none and, like
		// any unlisted type, gets errorComunicacionServidor.
		if (exception instanceof SimNotPresentException) {
			return context.getString(R.string.ErrorSIMNoPresente);
		} else
		if (exception instanceof SimNoNetworkException) {
			return context.getString(R.string.ErrorSIMNoHayRed);
		} else
		if (exception instanceof SimPinRequiredException) {
			return context.getString(R.string.ErrorSIMRequierePIN);
		} else
		if (exception instanceof SimPukRequiredException) {
			return context.getString(R.string.ErrorSIMRequierePUK);
		} else
		if (exception instanceof SimUnknownStateException) {
			return context.getString(R.string.ErrorSIMDesconocido);
		} else
		if (exception instanceof DefaultAuthSession) {
			return context.getString(R.string.errorSMSNoEntregado);
		} else
		if (exception instanceof NullPduException) {
			return context.getString(R.string.errorSMSNullPDU);
		} else
		if (exception instanceof NoSignalException || exception instanceof NoServiceException) {
			return context.getString(R.string.errorSMSSinSenal);
		} else {
			return context.getString(R.string.errorComunicacionServidor);
		}

	}

	public static void openPlayStore(Activity selfActivity) {
		String appPackageName = selfActivity.getPackageName();

		try {
			// Navega a Google PlayStore App
			selfActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
		} catch (android.content.ActivityNotFoundException exception) {
			// No se encuentra el cliente de Google PlayStore, navega al navegador
			selfActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
		}
	}

	public static void showRatingDialog(Activity selfActivity) {
		// No dialog is shown while context is null.
		if (context == null) {
			return;
		}

		SharedPreferences.Editor edtPreferenciasApp = AdaptadorBase.editPreferences(AdaptadorBase.getPreferencesName());
		// The counter is set to 30 before the dialog appears, whatever the user then picks.
		edtPreferenciasApp.putInt("valorarContador", 30);
		edtPreferenciasApp.apply();

		AlertDialog.Builder lstValorar = new AlertDialog.Builder(selfActivity);
		final String[] opcionesValorar = new String[] { selfActivity.getString(R.string.necesitaTrabajo), selfActivity.getString(R.string.meEncanta), selfActivity.getString(R.string.preguntarMasTarde) };
		lstValorar.setTitle(selfActivity.getString(R.string.tituloValorar)).setItems(opcionesValorar, new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(DialogInterface dialog, int which) {
				// Items 0 and 1 both mark the app as rated. Item 0 opens mail to the stored
				// mailSugerencias address ("" if unset) and item 1 opens the store page. Item 2
				// has no case, so only the counter reset applies.
				switch (which) {
					case 0:
						SharedPreferences.Editor edtPreferenciasApp2 = AdaptadorBase.editPreferences(AdaptadorBase.getPreferencesName());
						edtPreferenciasApp2.putBoolean("valorarValorado", true);
						edtPreferenciasApp2.apply();

						Intent mail = new Intent(Intent.ACTION_SENDTO);
						mail.setType("text/plain");
						mail.putExtra(Intent.EXTRA_SUBJECT, selfActivity.getString(R.string.asuntoSugerencia, selfActivity.getString(R.string.app_name)));
						mail.setData(Uri.parse("mailto:" + context.getSharedPreferences(AdaptadorBase.getPreferencesName(), MODE_PRIVATE).getString("mailSugerencias", "")));
						mail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						selfActivity.startActivity(mail);
						break;
					case 1:
						SharedPreferences.Editor edtPreferenciasApp3 = AdaptadorBase.editPreferences(AdaptadorBase.getPreferencesName());
						edtPreferenciasApp3.putBoolean("valorarValorado", true);
						edtPreferenciasApp3.apply();

						openPlayStore(selfActivity);
						break;
				}
			}
		}).setIcon(ContextCompat.getDrawable(selfActivity, R.drawable.ic_valorar));

		AlertDialog lstValorarDialog = lstValorar.create();
		lstValorarDialog.show();
	}

	@TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
	public static void startMainActivity(Context context) {
		SplashScreen.envLoaded = false;

		Intent startIntent = new Intent(context, MainActivity.class);

		// NEW_TASK with CLEAR_TASK discards the current task, so MainActivity starts as its only
		// activity; NEW_TASK also allows starting from a non-activity context. The context
		// parameter hides the static field.
		startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		context.startActivity(startIntent);
	}

	public static ProgressDialog createWaitDialog(Context context) {
		// Returned unshown and cancelable by the user; dismissDialog closes it.
		ProgressDialog progress = new ProgressDialog(context, R.style.AppThemeCustomDialogs);
		progress.setCancelable(true);
		progress.setMessage(context.getString(R.string.dialogoEspera));

		return progress;
	}

	// Other names the callers use for the members above.

	public static String getErrorMessage(Exception exception) {
		return errorMessage(exception);
	}

	public static Date now() {
		return getCurrentDate();
	}

	public static String getDeviceModel() {
		return getDeviceName();
	}

	public static boolean isTestMode() {
		return isTestServer();
	}

	public static boolean isLazySimulated() {
		return isLazyServer();
	}

	public static void showMessage(Context selfActivity, String messageText) {
		showMessageDialog(selfActivity, messageText);
	}

	public static void askForRating(Activity selfActivity) {
		showRatingDialog(selfActivity);
	}

	public static void openMainScreen(Context context) {
		startMainActivity(context);
	}

	public static void lanzarPantallaPrincipal(Context context) {
		startMainActivity(context);
	}

	public static void onUserRegistered(Context context) {
		startMainActivity(context);
	}

	public static void startBackup() {
		// Schedules or cancels the work according to the period preference; it does not run a
		// backup itself.
		scheduleBackupJob();
	}
}
