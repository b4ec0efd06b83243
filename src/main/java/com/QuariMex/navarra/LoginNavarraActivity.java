/*
 * Shows the login screen and holds the views and password state that the login callbacks read and
 * change. onCreate binds the views, tints the spinner, hides the language switch and wires the
 * forgot-password link and login button to their listeners; when the intent's FROM extra is
 * inicio, it hides the user field and shows the expired-token text. LoginTask resets the password
 * off the main thread and then connects to the subdomain host. startContactos is the shared exit
 * that the three session callbacks call to open the contacts screen and close the current
 * activity.
 */
package com.QuariMex.navarra;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.Contactos;
import com.QuariMex.pulpiandroid.InicioActivity;

import java.security.NoSuchAlgorithmException;

import actions.AdminPickerListener;
import app.container.AppContainer;
import app.data.DataSource;
import app.locator.ServiceLocator;
import app.listeners.ActionClickListener;
import app.listeners3.BaseSessionActivity;
import app.session.DialogHelper;
import app.session.SessionHelper;
import app.session.SessionManager;

/**
 * Actividad de login.
 */
public class LoginNavarraActivity extends BaseSessionActivity {

	// Campo Usuario de la interfaz
	public EditText userField;

	// Campo Contraseña de la interfaz
	public EditText passwordField;
	public Button loginButton;

	public String username;

	/**
	 * Read by LoginFlowListener on each of its branches.
	 */
	public String hashedPassword;
	public TextView forgotPasswordLink;

	/**
	 * LoginResultListener also uses this view to show the wrong user or password message.
	 */
	public TextView emptyFieldsWarning;
	public TextView expiredTokenText;
	public ProgressBar loadingBar;

	public static final int DEFAULT_FLAG = 0;

	/**
	 * Refreshes connectivity, sets the static InicioActivity.hasIntranet flag, then starts
	 * Contactos and finishes the given activity so back does not return to it. NEW_TASK with
	 * CLEAR_TOP closes any activities above an existing Contactos in its task.
	 */
	public static void startContactos(Activity activity) {

		ApplicationService.refreshConnectivity(activity);

		Intent intent = new Intent();
		intent.setClass(activity, Contactos.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Set before startActivity so the flag is already true when Contactos starts.
		InicioActivity.hasIntranet = true;
		activity.startActivity(intent);

		activity.finish();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();

		setContentView(R.layout.activity_login_navarra);

		this.userField = (EditText) findViewById(R.id.editUsuario);
		this.passwordField = (EditText) findViewById(R.id.editPassword);
		this.forgotPasswordLink = (TextView) findViewById(R.id.passwordOlvidada);
		this.emptyFieldsWarning = (TextView) findViewById(R.id.avisoCamposVacios);
		this.loginButton = (Button) findViewById(R.id.acceder);
		this.loadingBar = (ProgressBar) findViewById(R.id.cargaLogin);
		this.expiredTokenText = (TextView) findViewById(R.id.txtTokenCaducado);

		// LoginResultListener makes the button clickable again after a failed login.
		this.loginButton.setClickable(true);

		// SRC_IN keeps the spinner's shape and replaces its colour with the textoBlanco colour.
		loadingBar.getIndeterminateDrawable().setColorFilter(
				getResources().getColor(R.color.textoBlanco),
				PorterDuff.Mode.SRC_IN);

		(findViewById(R.id.cambiarIdioma)).setVisibility(View.GONE);

		this.forgotPasswordLink.setOnClickListener(new AdminPickerListener(this, 1));
		
		// hasExtra guards against a missing FROM extra before the case-insensitive compare, so
		// "INICIO" also matches.
		if(getIntent().hasExtra("FROM") && getIntent().getStringExtra("FROM").equalsIgnoreCase("inicio")){
			this.userField.setVisibility(View.GONE);
			this.expiredTokenText.setVisibility(View.VISIBLE);
		}

		this.loginButton.setOnClickListener(new ActionClickListener(this, 1));

	}

	/**
	 * Tarea asíncrona para realizar el login.
	 */
	public final static class LoginTask extends AsyncTask<Void, Void, Void> {

		/**
		 * TaskSuccessCallback stores this as the current user's accessToken once the connection
		 * succeeds.
		 */
		public String cachedValue;
		public String user;
		public String password;
		public String subdomain;
		/**
		 * Typed as Activity; TaskSuccessCallback passes it to startContactos.
		 */
		public Activity activity;

		public LoginTask(String user, String password, String subdomain,
				String cachedValue, LoginNavarraActivity activity) {
			
			this.user = user;
			this.password = password;
			this.subdomain = subdomain;
			this.cachedValue = cachedValue;
			this.activity = activity;

		}

		/**
		 * Runs on a worker thread; any exception from resetPassword is printed and swallowed, so
		 * onPostExecute still runs and connects anyway.
		 */
		@Override
		public Void doInBackground(Void... params) {
			
			try {
					((DataSource) AppContainer.apiClient()).resetPassword(user, password);
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * Runs on the main thread and connects to the subdomain plus ".campus.example", for
		 * example "abc" gives "abc.campus.example", with the md5 of the user value;
		 * TaskSuccessCallback finishes the login. A missing MD5 algorithm is only printed, leaving
		 * the screen unchanged.
		 */
		@Override
		public void onPostExecute(Void result) {
			
			try {

				((SessionManager) ServiceLocator.authProvider()).getDomain();
				((SessionHelper) ServiceLocator.connectionService()).connect(subdomain + ".campus.example", ((DialogHelper) ServiceLocator.getDialogHelper()).md5(user), new TaskSuccessCallback(this));
				
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}

		}

	}

}
