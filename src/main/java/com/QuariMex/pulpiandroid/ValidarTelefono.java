/*
 * Phone validation screen, also used for password recovery when the recuperandoPassword extra is
 * true. onCreate wires the menu, terms and send-SMS listeners and leaves the validate button
 * disabled. It asks SessionManager for the calling codes of the user's country, falling back to
 * the locale's country, and hands the SMS text view and button to PhoneValidationCallback. The
 * wait dialog is shown while that request runs. onRequestPermissionsResult reruns the send step
 * when request 1 is granted and shows an error dialog otherwise.
 */
package com.QuariMex.pulpiandroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;

import app.callbacks.AuthProvider;
import app.config.AppConfig;
import app.locator.ServiceLocator;
import app.model.UserData;
import app.listeners3.PhoneValidationCallback;
import app.listeners3.SendSmsClickListener;
import app.listeners3.TermsClickListener;
import app.listeners3.ValidarTelefonoMenuClickListener;
import app.session.SessionManager;

public class ValidarTelefono extends Activity
{
	public boolean recuperandoPassword = false;
	public ValidarTelefono self;
	public String phone;
	public String smsCode;
	public ProgressDialog progressDialog;
	
	/**
	 * Creates the wait dialog on first use and reuses it afterwards; self must already be set,
	 * which onCreate does before calling this.
	 */
	public final void showProgress() {
		if ( progressDialog == null ) {
			progressDialog = ApplicationService.createWaitDialog( self );
		}
		progressDialog.show();
	}
	
	public static final int initialCode = 0;
	
	@Override
	public final void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );
		/* Buscamos el parámetro que indica que se está recuperando la contraseña */
		Bundle extras = getIntent().getExtras();
		if ( extras != null ) {
			if ( extras.getBoolean( "recuperandoPassword" ) ) {
				recuperandoPassword = true;
			}
		}
		this.self = this;
		setContentView( R.layout.validar_telefono );
		ServiceLocator.getAuthProvider().getClass();
		Button botonMas = (Button) findViewById( R.id.Mas );
		botonMas.setOnClickListener( new ValidarTelefonoMenuClickListener( this ) );
		LinearLayout layCondiciones = (LinearLayout) findViewById( R.id.layCondiciones );
		final Button botonValidarTelefono = (Button) findViewById( R.id.botonValidarTelefono );
		final TextView tvCondiciones = (TextView) findViewById( R.id.tvCondiciones );
		final TextView parrafadaSMS = (TextView) findViewById( R.id.parrafadaSMS );
		// Starts disabled; nothing in onCreate enables it.
		botonValidarTelefono.setEnabled( false );
		// The terms row is shown only when checkContactInfo() returns false and no password is
		// being recovered.
		if ( !ServiceLocator.getAuthProvider().checkContactInfo() && !recuperandoPassword ) {
			layCondiciones.setVisibility( View.VISIBLE );
		} else {
			layCondiciones.setVisibility( View.GONE );
		}
		tvCondiciones.setOnClickListener( new TermsClickListener( this ));
		botonValidarTelefono.setOnClickListener( new SendSmsClickListener( this ));
		UserData user = ServiceLocator.getAuthProvider().currentUser();
		// A missing user, or a user without a country code, falls back to the device locale's
		// country.
		String phoneCountryCode = user == null ? null : user.countryCode;
		if ( phoneCountryCode == null ) phoneCountryCode = AppConfig.getLocaleSettings().getCountryCode();
		// The cast requires the auth provider to be a SessionManager, otherwise it throws
		// ClassCastException.
		AuthProvider af = ServiceLocator.getAuthProvider();
		((SessionManager) af).getCountryCallingCodes(
			phoneCountryCode,
			new PhoneValidationCallback( self, parrafadaSMS, botonValidarTelefono )
		);
		// The wait dialog opens right after the calling-code request starts.
		showProgress();
	}
	
	@Override
	public final void onRequestPermissionsResult( int requestCode, String permissions[], int[] grantResults )
	{
		switch ( requestCode ) {
		// Only request code 1 is handled; results for any other code are ignored.
		case 1: {
			if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
				// The grant runs the step that the validate button posts.
				new SendSmsClickListener( this ).onClick( null );
			} else {
				// permiso denegado
				// dismiss progressDialog
				ApplicationService.dismissDialog( progressDialog );
				// On denial the wait dialog is closed first, then an alert with only a close
				// button explains that the SMS permission was not granted.
				AlertDialog.Builder builder = new AlertDialog.Builder( this );
				builder.setTitle( R.string.tituloError );
				builder.setMessage( R.string.sendSMSnotGranted );
				builder.setNeutralButton( R.string.botonCerrar, null );
				builder.show();
			}
		}
		}
	}
}
