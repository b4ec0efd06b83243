/*
 * Collects a nick and a password for a new account whose email or phone was verified on an earlier
 * screen, and enables the register button only when every check passes. Callers go through launch
 * or start, which put the phone and email in static fields before the activity starts; onCreate
 * copies them into instance fields, so the statics must be set first. A non-null email selects the
 * email layout; otherwise the phone layout is shown. onCreate attaches watchers that receive this
 * activity, and updateRegisterButton recomputes the button state from the current field contents
 * on each call.
 */
package com.QuariMex.pulpiandroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.QuariMex.ieduca.R;
import com.google.android.material.textfield.TextInputLayout;

import errors.InvalidNickException;
import app.listeners.ClickDispatcher;
import app.locator.ServiceLocator;
import app.session.SessionManager;
import app.listeners3.EmailDomainFocusListener;
import app.listeners3.RegistrarNuevoUsuarioPasswordMatchWatcher;
import app.listeners3.RegistrarNuevoUsuarioRefreshWatcher;
import app.listeners3.RegistrarNuevoUsuarioTextWatcher;

public class RegistrarNuevoUsuarioActivity extends AppCompatActivity
{
	/**
	 * These carry the values from launch to onCreate without Intent extras. Each launch overwrites
	 * them, and onCreate reads whatever they hold when it runs.
	 */
	public static String pendingEmail;
	public static String pendingPhone;
	// Read (never set) by RegistrationRunnable before it shows the server error.
	public static String message;

	/**
	 * The phone and email go in the static fields before the Intent is built, because onCreate
	 * reads them from there and not from extras. The only extra is the FROM key with the login
	 * value.
	 */
	public static void launch(Activity activity, String phone, String email) {
		RegistrarNuevoUsuarioActivity.pendingPhone = phone;
		RegistrarNuevoUsuarioActivity.pendingEmail = email;
		Intent intent = new Intent(activity, RegistrarNuevoUsuarioActivity.class);
		intent.putExtra(SeleccionMetodoRegistro.EXTRA_FROM, SeleccionMetodoRegistro.FROM_LOGIN);
		activity.startActivity(intent);
	}

	/**
	 * Delegates to launch with the same arguments.
	 */
	public static void start(Activity activity, String phone, String email) {
		launch(activity, phone, email);
	}

	public long ultimo = 0L;
	public ProgressDialog pd = null;

	/* Variables para regitro por email */
	public String email;

	/* Variables para registro por teléfono */
	public String phone;
	public EditText etPhone;
	/**
	 * Assigned in onCreate. updateRegisterButton reads and writes its error, so it must not run
	 * before onCreate has set this field.
	 */
	public TextInputLayout etUserLayout;

    /**
     * The enabled state passes three gates in order. The nick must not throw in validateNick and
     * its layout must carry no error text. isValidPassword must accept the password. The password
     * must then equal the confirmation exactly, case included. For example, a valid nick and
     * password with a confirmation differing by one letter leave the button disabled. Views are
     * looked up by id on every call, so this works only after setContentView.
     */
    public static void updateRegisterButton(RegistrarNuevoUsuarioActivity screen) {
        Button registrar = screen.findViewById(R.id.registrarUsuario);

        TextView mainAvisoDisponible = screen.findViewById(R.id.mainAvisoDisponible);

        EditText etPassword = screen.findViewById(R.id.etCrearPass);
        EditText etConfirma = screen.findViewById(R.id.etConfirmaPass);
        EditText etUser = screen.findViewById(R.id.nick);

        boolean puedeHabilitarRegistrar = true;

        //Comprobar nick
        try
        {
            // An invalid nick throws, and the catch puts the error text on the nick layout. A
            // valid nick changes nothing here, so the next check sees whatever error the layout
            // already holds.
            ServiceLocator.getValidator().validateNick(etUser.getText().toString());
        }
        catch (InvalidNickException invalidNick)
        {
            setLayoutError(screen.etUserLayout, screen.getString(R.string.textoErrorNickIncorrecto));
        }
        
        // Null and empty error text both count as no error. Any other text skips the password
        // check and forces the button off.
        if ((screen.etUserLayout.getError() == null) || (screen.etUserLayout.getError().toString().equalsIgnoreCase("")) )
            puedeHabilitarRegistrar &= (ServiceLocator.getValidator().isValidPassword(etPassword.getText().toString()));
        else
            puedeHabilitarRegistrar = false;

        //Comprobar contraseñas
        if(puedeHabilitarRegistrar)
            puedeHabilitarRegistrar &= etPassword.getText().toString().equals(etConfirma.getText().toString());

        registrar.setEnabled(puedeHabilitarRegistrar);
    }

	/**
	 * Null clears the text and also turns the error display off. Any non-null text, even an empty
	 * string, turns the error display on.
	 */
	public static void setLayoutError(TextInputLayout textInputLayout, String errorText) {
		textInputLayout.setError(errorText);
		if (errorText == null)
			textInputLayout.setErrorEnabled( false );
		else
			textInputLayout.setErrorEnabled( true );
	}

	/**
	 * Builds a generic communication-error dialog whose only button, close, simply dismisses it.
	 * Any exception while building or showing the dialog is logged instead of propagated.
	 */
	public final void showServerError(){
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.tituloError);
			builder.setMessage(R.string.errorComunicacionServidor);
			builder.setNeutralButton(R.string.botonCerrar, null);
			builder.show();
		}
		catch(Exception ex){
			Log.e("Dialog.show",ex.getMessage(),ex);
		}
	}
	
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_registrar_nuevo_usuario);

        // setup toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true); // enable backwards navigation button
            getSupportActionBar().setTitle(getString(R.string.registro));
        }

        //Leer datos enviados
        phone = pendingPhone;
        // The email taken from the static field decides which branch below runs.
        email = pendingEmail;
        
        //Creación de los objetos del XML
		final TextView nombreEmpresa = findViewById(R.id.mainAvisoDisponible);
		final EditText etUser = findViewById(R.id.nick);
		final TextView txtSufijoCuenta = findViewById(R.id.sufijoNick);
		final EditText etPassword = findViewById(R.id.etCrearPass);
		final EditText etConfirma = findViewById(R.id.etConfirmaPass);
		final Button registrar = findViewById(R.id.registrarUsuario);
		etUserLayout = findViewById(R.id.etUserLayout);
		final TextInputLayout passwordLayout2 = findViewById(R.id.etUserLayout2);
		EditText etCorreoElectronico = findViewById(R.id.etCorreoElectronico);
		etPhone = findViewById(R.id.etTelefono);
		TextView txtCorreoVerificado = findViewById(R.id.mailGoogleValidado);
		TextView txtTelefonoVerificado = findViewById(R.id.telefonoValidado);
		TextView txtMsgNuevaCuenta = findViewById(R.id.tvDescNuevaCuentaCorreo);
		TextInputLayout tilErrorPassword = findViewById(R.id.tilErrorPass);
		
		// Si se verifica por correo
		if (email != null) 
		{
			// Email branch: the email input and the phone label are hidden, and the verified
			// address is shown instead.
			etCorreoElectronico.setVisibility( View.GONE );
            txtTelefonoVerificado.setVisibility( View.GONE );
			txtCorreoVerificado.setText( email );

			String textoCuentaGoogle = " " + email;
			int colorTelefono = ContextCompat.getColor(this,  R.color.colorPrincipal );
			
			// The span bounds are the text length before and after the append, so only the
			// appended space plus the email is coloured. For example, a 20-character message and a
			// 15-character email give a span from 20 to 36.
			int posIni = txtMsgNuevaCuenta.getText().length();
			txtMsgNuevaCuenta.append(textoCuentaGoogle);
			int posFin = txtMsgNuevaCuenta.getText().length();
			// append leaves the TextView holding editable text, and this cast to Spannable relies
			// on that.
			Spannable WordtoSpan = (Spannable) txtMsgNuevaCuenta.getText();  
			WordtoSpan.setSpan( new ForegroundColorSpan(colorTelefono), posIni, posFin, 0);
		}
		// Si se verifica por teléfono
		else 
		{
			// This branch runs whenever the email is null. It hides the phone input and the email
			// label and shows the stored phone, which may itself be null.
			etPhone.setVisibility( View.GONE );
            txtCorreoVerificado.setVisibility( View.GONE );
            txtTelefonoVerificado.setText( phone );
		}
		
		((SessionManager) ServiceLocator.getAuthProvider()).getAccountSuffix();
		
		txtSufijoCuenta.setText( ".ieduca.es" );
		
		// The focus and text listeners receive this activity rather than individual views, except
		// where a view is passed explicitly.
		etUser.setOnFocusChangeListener( new EmailDomainFocusListener(this, etUser));
		
		etUser.addTextChangedListener( new RegistrarNuevoUsuarioTextWatcher( this ));
		
		etPassword.addTextChangedListener( new RegistrarNuevoUsuarioRefreshWatcher(this));
		
		// The confirmation watcher gets both password fields and the password error layout, so it
		// can compare the two values.
		etConfirma.addTextChangedListener(new RegistrarNuevoUsuarioPasswordMatchWatcher(
				this, 
				etPassword, 
				etConfirma, 
				tilErrorPassword));
		
		/* Registrar usuario
		 */
		registrar.setOnClickListener( new ClickDispatcher(this, 13));
    }

    /**
     * The toolbar up arrow behaves like the back key; every other item is passed to the
     * superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case android.R.id.home:
            {
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
