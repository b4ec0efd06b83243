/*
 * Offers the ways to register: a Google sign-in button, an expandable set of other options, an
 * email validation button, a country list loaded asynchronously, and a terms switch. Google
 * sign-in comes back through onActivityResult under RC_SIGN_IN. There the account email is stored
 * in the static googleAccountName and passed, together with this activity, to
 * RegistroResultCallback while the session manager fetches the user. onCreate starts the country
 * load with a callback that receives this activity; this class never assigns the public list,
 * adapter and selection fields. The other clicks go to listener objects built with this activity
 * or a view and a numeric code.
 */
package com.QuariMex.pulpiandroid;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.QuariMex.ieduca.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

import app.ui.CountryAdapter;
import handlers.ActivityClickListener;
import actions.AdminPickerListener;
import app.listeners.ActionClickListener;
import app.listeners.ClickDispatcher;
import app.locator.ServiceLocator;
import model.Country;
import app.callbacks.AuthProvider;
import interfaces.ConnectionService;
import app.session.DialogHelper;
import app.session.SessionManager;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import app.listeners3.RegistroResultCallback;
import app.listeners3.SeleccionMetodoRegistroCallback;
import app.listeners3.SeleccionMetodoSwitchCheckListener;

public class SeleccionMetodoRegistro extends AppCompatActivity
{
    //Factory para inicializar el objeto de SignIn
    public GoogleSignInClient signInClient;
    public SignInButton signInButton;

	/** Lista con los países que se mostrarán en la ventana de selección. */
	public ArrayList<Country> items = null;
	/** Elemento del país seleccionado. */
	public Country seleccionCountry = null;
	public TextView nombrePais;
	public ListView listView;
	public CountryAdapter adapter;
	/**
	 * Index into items of the selected country; it starts at 0.
	 */
	public int seleccionCountryIndex = 0;
	public long ultimo=0L;
	public RadioButton btnSoyYo;
	public RadioButton btnNuevaCuenta;
	public Button btnValidarMail;

	/**
	 * Key of the Intent extra that RegistrarNuevoUsuarioActivity.launch sets to FROM_LOGIN.
	 */
	public static final String EXTRA_FROM = "FROM";
    /** Intent extra value to identify comming from application "login" window */
    public static final String FROM_LOGIN = "login";
    /** Request code used to invoke google sign in dialog */
    public static final int RC_SIGN_IN = 150;
	
	/**
	 * Makes the two radio buttons mutually exclusive by hand: the clicked one is checked and the
	 * other is unchecked. Clicks from any other view fall through the switch and do nothing.
	 * btnNuevaCuenta and btnSoyYo are not assigned in this class, so this listener needs them set
	 * before it handles a click.
	 */
	public View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public final void onClick(View view) 
		{
			int id = view.getId();
			switch (id) 
			{
				case R.id.btnNuevaCuenta:
					btnNuevaCuenta.setChecked(true);
					if(btnSoyYo.isChecked()) btnSoyYo.setChecked(false);
					break;
				case R.id.btnSoyYo:
					btnSoyYo.setChecked(true);
					if(btnNuevaCuenta.isChecked()) btnNuevaCuenta.setChecked(false);
					break;
			}
		}
	};
	
	/* Funcion para tratar las peticiones de intent */
	@Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only RC_SIGN_IN is handled; any other request code is ignored after the superclass call.
        super.onActivityResult(requestCode, resultCode, data);
        
		switch (requestCode)
		{
		   case RC_SIGN_IN:
		        // The result data is parsed even when the user backed out. A cancelled or failed
		        // sign-in comes out of getResult as an ApiException and is only logged with its
		        // status code.
		        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
		        
		        try
		        {
		            GoogleSignInAccount account = task.getResult( ApiException.class );
		            
		            if (account != null)
		            {
		        		String email = account.getEmail();
		        		
		        		// The static field is written before the fetch starts, so it is already
		        		// set whenever the callback runs.
		        		googleAccountName = email;
		        		
		        		// The provider from the locator is cast to SessionManager, so any other
		        		// implementation would throw ClassCastException here.
		        		AuthProvider authProvider = ServiceLocator.getAuthProvider();
		        		
		        		// The lookup answer goes to a callback that holds this activity and the
		        		// email.
		        		RegistroResultCallback callback = new RegistroResultCallback(this, email);
		        		
		        		((SessionManager) authProvider).fetchUser(email, callback);
		            }
		        } 
		        catch (ApiException e) 
		        {
		            // The ApiException status code indicates the detailed failure reason.
		            // Please refer to the GoogleSignInStatusCodes class reference for more information.
		            Log.w("Error Google ->", "signInResult:failed code=" + e.getStatusCode());
		        }
		
		    break;
		}
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seleccion_metodo_registro);
        
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.registro));
        }

        // inicializamos el objeto para el tratamiento del login
        signInButton = (SignInButton) findViewById(R.id.btnSignin);

        // Asks for the email on top of default sign-in, because onActivityResult reads
        // account.getEmail().
        signInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build());

        // extendemos el comportamiento del botón de google
        signInButton.setColorScheme(0);
        signInButton.setOnClickListener(new ClickDispatcher(this, 14));

        // Relies on the sign-in button's first child being a TextView in order to replace its
        // label, typeface and size (16 sp).
        TextView textView = (TextView) signInButton.getChildAt(0);
        textView.setText(getString(R.string.registroConGoogle));
        textView.setTypeface(Typeface.SANS_SERIF);
        textView.setTextSize(16);

		final LinearLayout otrasOpciones = (LinearLayout) findViewById(R.id.btnsMasOpciones);
		
		final TextView btnMas = (TextView) findViewById( R.id.btnMas );
		btnMas.setPaintFlags(btnMas.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		// The underlined link passes the options container to ActionClickListener with code 15.
		btnMas.setOnClickListener( new ActionClickListener(otrasOpciones, 15));

		btnValidarMail = (Button) findViewById(R.id.btnValidarMail);
		btnValidarMail.setOnClickListener( new AdminPickerListener(this, 6));

		nombrePais = findViewById( R.id.nombrePais );

		// The connection service is cast to DialogHelper to start loadCountries; a different
		// implementation would fail the cast.
		ConnectionService authProvider = ServiceLocator.getConnectionService();

		SeleccionMetodoRegistroCallback callback = new SeleccionMetodoRegistroCallback(this);
		((DialogHelper) authProvider).loadCountries(callback);

		TextView txtSwitch = (TextView) findViewById( R.id.txtSwitch );
		txtSwitch.setPaintFlags(txtSwitch.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		txtSwitch.setOnClickListener( new ActivityClickListener(this, 11));

		Switch aceptar = (Switch) findViewById(R.id.aceptar);
		// The terms switch listener receives both this activity and the switch itself.
		aceptar.setOnCheckedChangeListener(new SeleccionMetodoSwitchCheckListener(this, aceptar));
    }

    /**
     * The superclass is called but its answer is ignored. Home finishes this activity, and every
     * item, handled or not, is reported as consumed by returning true.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item){
        super.onOptionsItemSelected(item);
        switch(item.getItemId()){
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

	/**
	 * Email from the most recent successful Google sign-in, written in onActivityResult; null
	 * until then.
	 */
	public static String googleAccountName;
}
