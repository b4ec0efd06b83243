/*
 * Screen where the user enters or confirms an email address, for email validation and for password
 * recovery. start() launches it with an optional recuperandoPassword flag. onCreate reads that
 * flag and the FROM and ES extras. It then shows either the profile email as text or an edit
 * field, and hands the send button and both views to ValidarEmailClickListener. fromPanel and
 * fromLogin are static, so once set they carry over to later instances in the same process.
 * fromPanel hides the up arrow and blocks the back key.
 */
package com.QuariMex.pulpiandroid;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.QuariMex.ieduca.R;

import app.listeners.ClickDispatcher;
import app.model.UserData;
import app.registry.AppRegistry;
import app.listeners3.ValidarEmailClickListener;

public class ValidarEmail extends AppCompatActivity
{
	/**
	 * Static and set only to true in this class, so after one panel launch it stays true for the
	 * rest of the process.
	 */
	public static Boolean fromPanel = false;
	public static Boolean fromLogin = false;
	public ValidarEmail self;
	public Boolean recuperandoPassword = false;
	public ProgressDialog progressDialog;
    // Habilita el botón de Enviar Correo
    public final void ocultarBotonEnviar() { findViewById( R.id.botonEnviarCorreo ).setEnabled( true ); }
    /**
     * Alias of ocultarBotonEnviar, which enables the send-mail button.
     */
    public final void enableSendButton() { ocultarBotonEnviar(); }
    /**
     * Adds the extra only when recovering, because onCreate treats a missing extra as false.
     */
    public static void start( Context context, boolean recuperandoPassword ) {
		Intent intent = new Intent( context, ValidarEmail.class );
		if ( recuperandoPassword ) {
			Bundle bundle = new Bundle();
			bundle.putBoolean( "recuperandoPassword", true );
			intent.putExtras( bundle );
		}
		context.startActivity( intent );
	}
	@Override
	public final void onBackPressed() {
		// While fromPanel is set, the back key does nothing.
		if ( !fromPanel ) {
			super.onBackPressed();
		}
	}
	@Override
	public final void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		/* Buscamos el parámetro que indica que se está recuperando la contraseña */
		self = this;
		Bundle extras = getIntent().getExtras();
		if ( extras != null ) {
			// getBoolean returns false when the key is absent, so plain launches stay in
			// validation mode.
			if ( extras.getBoolean( "recuperandoPassword" ) ) {
				recuperandoPassword = true;
			}
			/* Nos llegó un parámetro FROM: venimos de hacer login */
			if ( getIntent().hasExtra( "FROM" ) &&
			getIntent().getExtras().getString( "FROM" ).equalsIgnoreCase( "login" ) ) {
				fromLogin = true;
			}
			// Both extras are compared ignoring case; a present key whose String value is null
			// throws on equalsIgnoreCase.
			if ( getIntent().hasExtra( "ES" ) &&
			getIntent().getExtras().getString( "ES" ).equalsIgnoreCase( "panel" ) ) {
				fromPanel = true;
			}
		}
		setContentView( R.layout.introducir_correo );
		setSupportActionBar( (Toolbar) findViewById( R.id.my_toolbar ) );
		if ( getSupportActionBar() != null ) {
			getSupportActionBar().setDisplayHomeAsUpEnabled( true );
			getSupportActionBar().setTitle( getString( R.string.botonValidarCorreo ) );
		}
		// Runs after the null-checked block and overrides its up arrow; here the action bar is
		// used without a null check.
		if ( fromPanel ) {
			getSupportActionBar().setDisplayHomeAsUpEnabled( false );
		}
		final Button botonEnviarCorreo = (Button) findViewById( R.id.botonEnviarCorreo );
		 /* Quitamos el animador de estados del botón */
		botonEnviarCorreo.setStateListAnimator( null );
		final EditText etCorreo = (EditText) findViewById( R.id.etIntroducirCorreo );
		final TextView tvEmailPerfil = (TextView) findViewById( R.id.mailPerfil );
		try {
			/* Si no estamos recuperando password, siempre es visible el editext */
			UserData user = AppRegistry.getProfileStore().getProfile();
			if ( recuperandoPassword ) {
				// The profile email is shown only when it is non-null, non-empty and not
				// "novalido" in any case; otherwise the user types one.
				if ( user.email != null && !user.email.equalsIgnoreCase( "" ) && !user.email.equalsIgnoreCase( "novalido" ) ) {
					etCorreo.setVisibility( View.GONE );
					tvEmailPerfil.setVisibility( View.VISIBLE );
					tvEmailPerfil.setText( user.email );
				} else {
					etCorreo.setVisibility( View.VISIBLE );
					tvEmailPerfil.setVisibility( View.GONE );
				}
			} else {
				etCorreo.setVisibility( View.VISIBLE );
				tvEmailPerfil.setVisibility( View.GONE );
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		final TextView tvCondiciones = (TextView) findViewById( R.id.tvCondiciones );
		// The listener receives this activity along with the button and both the typed and profile
		// email views.
		botonEnviarCorreo.setOnClickListener(
			new ValidarEmailClickListener(
				self, botonEnviarCorreo, tvEmailPerfil, etCorreo
			)
		);
		TextView tvOlvidoMail = (TextView) findViewById( R.id.olvidadoMail );
        // The forgot-email link appears only when recovering and no profile email is shown, which
        // relies on the visibility set above.
        if ( recuperandoPassword ) {
        	if ( tvEmailPerfil.getVisibility() == View.VISIBLE ) {
        		tvOlvidoMail.setVisibility( View.GONE );
        	} else {
        		tvOlvidoMail.setVisibility( View.VISIBLE );
        	}
        } else {
        	tvOlvidoMail.setVisibility( View.GONE );
        }
        // decoramos el botón para que se vea como un enlace
        tvOlvidoMail.setPaintFlags( tvOlvidoMail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG );
        tvOlvidoMail.setOnClickListener(
			new ClickDispatcher( this, 16 )
		);
	}
	
	@Override
	public final boolean onOptionsItemSelected( MenuItem item )
	{
		// Every item reports as handled; only home/up closes the screen.
		super.onOptionsItemSelected( item );
		switch ( item.getItemId() ) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return true;
		}
	}
	
}
