/*
 * Launch screen that checks the device is ready, loads the server environment and then sends the
 * user to login, a password lock screen or the contacts screen. Static fields hold the
 * environment, language and conditions data and the launch flags, so they outlive this activity
 * instance. onCreate creates the notification channel on Android 8 and later and checks Google
 * Play services. Only the first time in the process does it start a thread that pauses briefly,
 * blocks until EnvironmentTask finishes, and then calls routeNextScreen. onStart and
 * onActivityResult use the resumed and navigating flags to finish the splash or repeat the
 * password prompt.
 */
package com.QuariMex.pulpiandroid;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.LoginIEducaActivity;
import com.QuariMex.ieduca.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.concurrent.ExecutionException;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import channels.ChannelException;
import app.config.AppConfig;
import app.database.ProfileStore;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.model.UserData;
import registration.RegistrationException;
import app.registry.AppRegistry;
import app.session.SessionManager;
import app.ui.AdaptadorBase;
import app.ui.ServiceFactory;
import app.ui.PushNotifier;

public class SplashScreen extends Activity 
{
	public static boolean envLoaded = false; 
	public static JSONObject langsJson;
	public static JSONArray langs;
	public static int langsVersion;
	public static String conditionsHtml;
	public static boolean conditionsAccepted;
	public static String langsJsonText;
	public static String serverToken;
	public static String baseDirectory;
	public static String deviceLang;
	public static boolean langSupported;
	public static boolean resumed = false;
	public static boolean launched = false;
	public static boolean forcedRedirect=false;
	/**
	 * Runs once when the class loads, so deviceLang is read before any task compares it against
	 * the supported languages.
	 */
	static
	{
		AppConfig.getInstance();
		deviceLang = ServiceFactory.getLanguageCode();
		langSupported = false;
	}
	
	public Thread splashThread;
	public boolean navigating = false;
	
	public static final class EnvironmentTask extends AsyncTask<Void, Void, Void>
	{
		public String envUrl = null;
		
		public void onPreExecute() 
		{
			// Reads the environment address from a string resource before the background work
			// starts.
			envUrl = ApplicationService.context.getText(R.string.app_environment).toString();
		}
	
		
		/**
		 * Retries every 2 seconds until the environment is read or usable stored values are found.
		 * On success the two values go to shared preferences. If the fetch returns null, stored
		 * values are used, and they count only when both are non-empty. A missing JSON key or any
		 * other exception also leads to a retry.
		 */
		protected Void doInBackground(Void... params)
		{
			boolean correct = false;

			//Hasta conseguir leer correctamente el environment no seguimos la ejecución de la aplicación
			while( !correct )
			{
				try
				{
					//Leemos los parámetros de entorno
					JSONObject jObject; 

					//Leemos primero el token publicado
					String jsonTxt = fetchUrl(envUrl);
					
					if( jsonTxt!=null )
					{
						jObject = new JSONObject(jsonTxt);
						serverToken = jObject.getString("serverTokapp");
						baseDirectory = jObject.getString("directorio");

						//Guardamos las URLs para que se usen de referencia en las conexiones remotas de la aplicación
						SharedPreferences.Editor editor = AdaptadorBase.getEditor(AdaptadorBase.getPreferences());
						editor.putString("url_base_servicios", serverToken);
						editor.apply();
						SharedPreferences.Editor editor2 = AdaptadorBase.getEditor(AdaptadorBase.getPreferences());
						editor2.putString("url_base_directorio", baseDirectory);
						editor2.apply();

						correct = true;
					}
					else
					{
						//Si no se ha podido leer, usamos las URLs guardadas, que no deben estar vacías
						serverToken = ((AdaptadorBase) ServiceLocator.getStorage()).getBaseServiceUrl();
						baseDirectory = ((AdaptadorBase) ServiceLocator.getStorage()).getBaseDirectoryUrl();
						correct = !serverToken.isEmpty() && !baseDirectory.isEmpty();
					}
				}
				catch( Exception e )
				{
					correct = false;
					e.printStackTrace();
				}

				// Pause before the next attempt
				if( !correct )
					SystemClock.sleep(2000);
			}
			
			return null;
		}		
	}
	
	
	/**
	 * Returns the body of an HTTPS GET with the line breaks removed, so "a\nb" becomes "ab". A
	 * malformed URL or an I/O error prints the error and returns null. The connection is
	 * disconnected in every case.
	 */
	public static String fetchUrl(String strUrl)
	{
		HttpsURLConnection con = null;

		try
		{
			con = (HttpsURLConnection) (new URL(strUrl)).openConnection();
			con.connect();

			// Lee el contenido del recurso
			BufferedReader br = new BufferedReader(new InputStreamReader(
					con.getInputStream()));

			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = br.readLine()) != null)
				sb.append(line);

			br.close();
			return sb.toString();
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if( con != null )
					con.disconnect();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		return null;
	}

	
	/**
	 * Reads the language list and version from a JSON document, then downloads the conditions HTML
	 * in the device language when it is listed. Otherwise it downloads the English version. If the
	 * fetch or parse fails, conditionsHtml is left unchanged.
	 */
	public static final class ConditionsTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... params)
		{
			//Obtenemos las versiones de los idiomas necesarios para guardar los conditions
			String jsonUrl = "https://legal.example/langs.json";
			langsJsonText = fetchUrl(jsonUrl);
			if (langsJsonText != null)
			{
				try
				{
					langsJson = new JSONObject(langsJsonText);
					langs = langsJson.getJSONObject("conditions").getJSONArray("langs");
					langsVersion = (langsJson.getJSONObject("conditions")).getInt("version");

					// Comparison ignores case, so "ES" matches "es". An entry that cannot be read
					// as a string is skipped. langSupported is only ever set to true here.
					for (int i = 0; i < langs.length(); i++) {
						try {
							if (langs.getString(i).equalsIgnoreCase(deviceLang)) {
								langSupported = true;
								break;
							}
						} catch (JSONException e) {
						}
					}

					//Si no idioma no soportado, usaremos inglés
					if (!langSupported) {
						conditionsHtml = fetchUrl(String.format("https://legal.example/conditions.%s.html", "en"));
					} else {
						conditionsHtml = fetchUrl(String.format("https://legal.example/conditions.%s.html", deviceLang));
					}
				}
				catch (JSONException e)
					{
						e.printStackTrace();
					}
			}
			return null;
		}
	}

	/**
	 * Sends the user to the password and contacts path only when contact info exists, the stored
	 * profile has no user code (or reading it throws) and the session is registered. Every other
	 * case opens the login activity. Any exception is logged and the splash finishes.
	 */
	public void routeNextScreen()
	{
		try
		{
			//Vamos a la principal
			Intent intent = new Intent();

			//No se ha loggado
			boolean goToAuth=false;
			if( ((SessionManager)ServiceLocator.getSessionManager()).hasContactInfo() )
			{
				SessionManager sessionManager = (SessionManager)ServiceLocator.getSessionManager();
				boolean hasUser;
				try
				{
					hasUser = ((ProfileStore)sessionManager.userStore).getProfile().userCode != null;
				}
				catch (Exception e1)
				{
					hasUser = false;
				}
				if( !hasUser && ((SessionManager)ServiceLocator.getSessionManager()).isRegistered() )
					goToAuth=true;
			}
			if(goToAuth) {
				checkPasswordAndProceed();
			}
			else {
				intent.setClass(this, LoginIEducaActivity.class);
				startActivity(intent);
			}
		}
		catch( Exception e )
		{
			((ErrorLogger) ServiceLocator.getLogProvider()).logException(e);
			finish();
		}
	}
	
	/**
	 * navigating blocks a second launch while the password screen is pending. Lock check example:
	 * with lockMinutes 5 the lock applies once now exceeds lastActivity + 300000 ms. lockMinutes 0
	 * turns the lock off and goes straight to contacts.
	 */
	public void checkPasswordAndProceed()
	{
		if( !navigating )
		{
			UserData session = ((SessionManager)ServiceLocator.getSessionManager()).currentUser();
			
			if( session.lockMinutes!=0 && (new Date()).getTime()>session.lastActivity+session.lockMinutes*60000 )
			{
	            resumed = false;
	    		navigating = true;
	
				Intent _intent = new Intent();
				// The static flag is set before the password screen starts so that screen can read
				// it.
				com.QuariMex.pulpiandroid.PwdAcceso.cancelHidden = true;
				_intent.setClass(this, com.QuariMex.pulpiandroid.PwdAcceso.class);
	    		startActivityForResult(_intent, 0);
			}
			else
			{
				Intent _intent = new Intent();
				ApplicationService.refreshConnectivity(this);
				_intent.setClass(this, com.QuariMex.pulpiandroid.Contactos.class);
				startActivity(_intent);
			}
		}
	}
	
	
	/**
	 * Result 1 from the password screen clears the failed-attempt count, saves the profile and
	 * opens contacts. It also sets resumed so the next onStart finishes the splash. Any other
	 * result starts the password screen again, so it keeps coming back until it returns 1.
	 */
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		switch(requestCode)
		{
		    case 0:
		    	if( resultCode==1 )
		    	{
		    		resumed = true;
		    		navigating = false;
	                Intent _intent = new Intent();
	                ApplicationService.refreshConnectivity(this);

	                try 
	                {
	        			((SessionManager)ServiceLocator.getSessionManager()).currentUser().loginAttempts = 0;
	        			((ProfileStore)AppRegistry.getProfileStore()).saveProfile();
	                }
	                catch (Exception e)
	                {
		        		e.printStackTrace();
	                }
	
	                _intent.setClass(this, com.QuariMex.pulpiandroid.Contactos.class);
	                startActivity(_intent);
	            }
		    	else
		    	{
		            resumed = false;
					Intent _intent = new Intent();
					com.QuariMex.pulpiandroid.PwdAcceso.cancelHidden = true;
					_intent.setClass(this, com.QuariMex.pulpiandroid.PwdAcceso.class);
		    		startActivityForResult(_intent, 0);
		    	}
	        	
		    	break;
		    default:
		        break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);	

		setContentView(R.layout.splash);
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			try {
				PushNotifier.createMessagesChannel(this);
			} catch (RegistrationException e) {
				e.printStackTrace();
			} catch (ChannelException e) {
				e.printStackTrace();
			}
		}

		//Comprobamos primero si el dispositivo dispone de los servicios necesarios para la ejecucion de esta aplicacion
  		int playServiceUsable;
    	
    	try
    	{
    		com.google.android.gms.common.GoogleApiAvailability playServicesUtil = com.google.android.gms.common.GoogleApiAvailability.getInstance();
    		playServiceUsable = playServicesUtil.isGooglePlayServicesAvailable(this);

    		// 0 means Google Play services is usable. For any other code, the package lookup
    		// throws if the package is not installed, which is logged and finishes the activity.
    		// Otherwise the error dialog is shown, cancelling it finishes the activity, and
    		// startup stops here.
    		if(playServiceUsable!=0)
    		{
    			try
    			{
    				//Determinamos la versión de google play services instalada en el dispositivo
    				PackageManager manager = getPackageManager();
    				PackageInfo info = manager.getPackageInfo("com.google.android.gms", 0);

    				//Mostramos error
    				Dialog dialog = playServicesUtil.getErrorDialog(this, playServiceUsable, 1000, new DialogInterface.OnCancelListener()
    				{
    					public void onCancel(DialogInterface dialog)
    					{
    						finish();
    					}	
    				});
    				dialog.show();
    			}
    			catch (Exception e)
    			{
    				((ErrorLogger) ServiceLocator.getLogProvider()).logException(e);
    				finish();
    				return;
    			}

    			return;
    		}
    	}
    	catch (Exception e)
    	{
    		((ErrorLogger) ServiceLocator.getLogProvider()).logException(e);
			finish();
    	}
				 
		//Evitamos cargar el environment dos veces 
		if( envLoaded )
			return;
		
		((SessionManager) ServiceLocator.getSessionManager()).setSyncEnabled();
		UserData _session = ((SessionManager) ServiceLocator.getSessionManager()).currentUser();

        // Waits up to 200 ms on its own monitor, and onTouchEvent can wake it sooner. It then
        // blocks on EnvironmentTask through get() so routing never starts before the environment
        // loop ends.
        splashThread = new Thread()
		{
			public void run()
			{
				try
				{
					//Mostramos la pantalla de presentación brevemente
					synchronized(this)
					{
						wait(200);
					}
				}
				catch(InterruptedException ie)
				{
					//do nothing
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					// Set before the environment load runs, so a concurrent onStart may see it as
					// true while loading is still in progress.
					envLoaded = true;

					try
					{
						new EnvironmentTask().execute().get();
					}
					catch (InterruptedException e) 
					{
						e.printStackTrace();
					}
					catch (ExecutionException e) 
					{
						e.printStackTrace();
					}
					
					routeNextScreen();
				}
			}
		};
		
	    splashThread.start();
	}
	
	
	@Override
	public void onStart() 
	{
		super.onStart();
		
		// resumed alternates: the first start sets it and stays, and a later start with it set
		// finishes the splash. When the environment is already loaded, routing runs again on
		// return.
		if( resumed )
		{
			resumed = false;
			finish();
		}
		else
		{
			resumed = true;
			
			if( envLoaded )
				routeNextScreen();
		}
	}

	
	/**
	 * Processes splash screen touch events
	 */
	public boolean onTouchEvent(MotionEvent evt)
	{
		// A finger press wakes the splash thread from its 200 ms wait. Every touch event is
		// consumed.
		if( evt.getAction()==MotionEvent.ACTION_DOWN && splashThread!=null )
		{
			synchronized(splashThread)
			{
				splashThread.notifyAll();
			}
		}
		
		return true;
	}
}
