/*
 * Runs the phone-validation screen. onCreate reads whether the screen was opened for password
 * recovery, wires the login, SMS and email buttons to listeners that receive this activity, and
 * starts a background lookup for a phone number whose result goes to PhoneSmsCallback. A wait
 * dialog is shown while that lookup runs. The public fields hold state, such as the recovery flag,
 * the code and the number, that those listeners and the callback can read or set through the
 * activity they are given.
 */
package com.QuariMex.pontevedra;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;

import app.config.AppConfig;
import app.locator.ServiceLocator;
import app.listeners2.EmailValidationClickListener;
import app.listeners2.LoginButtonListener;
import app.listeners2.PhoneSmsCallback;
import app.listeners2.SendCodeClickListener;
import app.listeners3.BaseSessionActivity;
import app.model.UserData;
import app.session.ResultFetchTask;
import app.session.SessionManager;

public class ValidarTelefonoNuevo extends BaseSessionActivity {

	public ProgressDialog progressDialog;
	/**
	 * Set in onCreate; showProgress passes it to createWaitDialog, so calling showProgress earlier
	 * would pass null.
	 */
	public ValidarTelefonoNuevo self;
	public String verificationCode;
	public String phoneNumber;
	public static final int DEFAULT_FLAG = 0;
	/**
	 * True only when the intent carried a true recuperandoPassword extra; getBoolean gives false
	 * for a missing key.
	 */
	public boolean isRecovering = false;

	/**
	 * Creates the dialog on the first call only and shows that same instance on every later call.
	 */
	public void showProgress() {

		if (this.progressDialog == null) {
			this.progressDialog = ApplicationService.createWaitDialog(self);
		}
		this.progressDialog.show();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Comprobamos si estamos en la opcion de recuperar la password
		Bundle extras = getIntent().getExtras();
		// getExtras is null when the intent has no extras at all.
		if (extras != null) {

			if (extras.getBoolean("recuperandoPassword")) {
				this.isRecovering = true;
			}
		}

		// Must come before showProgress below, which reads self.
		this.self = this;
		setContentView(R.layout.validar_telefono_nuevo);

		Button loginButton = (Button) this.findViewById(R.id.iniciarSesion);
		Button smsButton = (Button) this
				.findViewById(R.id.enviarSMS);
		Button emailButton = (Button) this
				.findViewById(R.id.recibirEmail);

		loginButton.setOnClickListener(new LoginButtonListener(this));
		smsButton.setOnClickListener(new SendCodeClickListener(this));
		emailButton.setOnClickListener(new EmailValidationClickListener(this));

		// The current user's phone is used when there is a user with one; otherwise AppConfig's
		// number; if both are null, the task gets null.
		String numero;
		UserData usuario = ((SessionManager) ServiceLocator.authProvider()).currentUser();

		if (usuario == null) {
			numero = null;
		} else {
			numero = usuario.phone;
		}

		if (numero == null) {
			numero = AppConfig.getInstance().getPhoneNumber();
		}

		// THREAD_POOL_EXECUTOR lets the task run in parallel instead of queuing behind other
		// AsyncTasks; the dialog is then shown on the main thread while PhoneSmsCallback awaits
		// the result.
		new ResultFetchTask(numero, new PhoneSmsCallback(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		this.showProgress();


	}



}
