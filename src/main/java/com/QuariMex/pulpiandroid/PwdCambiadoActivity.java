/*
 * Lets the user submit a new access password, recover a forgotten one or log out, each through a
 * listener attached in `onCreate`. `PasswordChangeTask` replaces the current user's stored hash
 * with the MD5 of the entered password and saves the profile, both off the main thread. It then
 * starts a login whose outcome goes to a `PasswordChangeCallback`. Exceptions are returned instead
 * of thrown, so `onPostExecute` can handle failure on the main thread.
 */
package com.QuariMex.pulpiandroid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;

import app.logging.ErrorLogger;
import app.model.UserData;
import app.registry.AppRegistry;
import app.locator.ServiceLocator;
import app.listeners3.CerrarSesionClickListener;
import app.listeners3.PwdCambiadoClickListener;
import app.listeners3.PwdCambiadoForgotPwdClickListener;

//*************************************************************//
//	Clase PwdCambiadoActivity 									//
/* 	Actividad en la que el usuario puede cambiar la contraseña  */
//	para acceder a la aplicacion								//
//*************************************************************//

public class PwdCambiadoActivity extends Activity 
{
	public static final int DEFAULT_ERROR = 0;
	
	// Diálogo de progreso
	public ProgressDialog progressDialog;
	public int lockOption = 4;
	public int pendingOption = 0;
	public PwdViews views;

	/**
	 * Holds the view references that `onCreate` looks up once after setting the layout.
	 */
	public final class PwdViews
	{
		public EditText passwordField; 
		public Button submitButton; 
		public TextView forgotPasswordLink, logoutLink; 
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pwd_cambiado);
		
		// Titulo
		setTitle(R.string.cambiarPwdAcceso);
		
		// Componentes de la pantalla
		this.views = new PwdViews();
		
		// Campo para la contraseña
		this.views.passwordField = (EditText) findViewById(R.id.pwd);
		
		// Botón y enlaces
		this.views.submitButton = (Button) findViewById(R.id.enviar);
		this.views.forgotPasswordLink = (TextView) findViewById(R.id.olvidoPwd);
		this.views.logoutLink = (TextView) findViewById(R.id.cerrarSesion);
		
		// Listener para enviar el nuevo password
		this.views.submitButton.setOnClickListener(new PwdCambiadoClickListener(this));
		
		// Listener para la contraseña olvidada
		this.views.forgotPasswordLink.setOnClickListener(new PwdCambiadoForgotPwdClickListener(this));
		
		// Listener para cerrar Sesion
		this.views.logoutLink.setOnClickListener(new CerrarSesionClickListener(this));
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Clase para mandar el cambio de Password
	public final class PasswordChangeTask extends AsyncTask<String, Void, Exception>
	{
		/**
		 * Gives the task a fixed reference to the outer activity.
		 */
		public final PwdCambiadoActivity activity = PwdCambiadoActivity.this;

		@Override
		public final Exception doInBackground(String... params)
		{
			try
			{
				UserData userData = ServiceLocator.getSessionManager().currentUser();
				
				if (userData == null)
					throw new Exception("Deberá registrarse antes de asignar la contraseña.");
				
				// The hash is stored before `saveProfile`, so the saved profile already holds the
				// new value.
				userData.passwordHash = ServiceLocator.getHasher().md5(params[0]);
				
				AppRegistry.getProfileStore().saveProfile();
				
				PasswordChangeCallback pwdChangeCallback = new PasswordChangeCallback(this);
				
				ServiceLocator.getSessionApi().loginWithProfile(pwdChangeCallback);
				
				// Null means only that the login request was issued; its result reaches the
				// callback, not `onPostExecute`.
				return null;
			}
			catch (Exception ex)
			{
				return ex;
			}
		}
		
		@Override
		public final void onPostExecute(Exception ex)
		{
			// Only failure is handled here. It dismisses the `progressDialog` field, logs the
			// error, shows a server-communication toast and re-enables the submit button so the
			// user can try again.
			if (ex != null)
			{
				ApplicationService.dismissDialog(progressDialog);
				
				ErrorLogger logger = ServiceLocator.getErrorLogger();
				logger.logError(ex);
				
				Toast.makeText(PwdCambiadoActivity.this, R.string.errorComunicacionServidor, Toast.LENGTH_LONG).show();
				views.submitButton.setEnabled(true);
			}
		}
	}
}
