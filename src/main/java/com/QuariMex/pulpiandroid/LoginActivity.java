/*
 * Runs the login screen. Users sign in with a username, password and area code, or with a Google
 * account. onCreate reads an optional "user" extra, builds the Google sign-in client, starts
 * loading the country list and wires the click listeners. When a user is passed in, the sign-in
 * choices are hidden and that user is shown read-only. The Google result comes back through
 * onActivityResult, which sends the account email to the session manager with a
 * LoginResultCallback bound to this activity.
 */
package com.QuariMex.pulpiandroid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.QuariMex.ieduca.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import app.ui.CountryAdapter;
import callbacks.CountriesLoadedCallback;
import app.listeners3.LoginDialogOkListener;
import app.listeners3.LoginRecoverPasswordClickListener;
import app.listeners3.LoginResultCallback;
import app.listeners3.OpenBackupClickListener;
import androidx.core.content.ContextCompat;
import com.google.android.gms.common.api.ApiException;
import app.listeners.ActionClickListener;
import app.locator.ServiceLocator;
import model.Country;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

public class LoginActivity extends AppCompatActivity
{
    /**
     * Static, so the Google email set in onActivityResult is shared by every instance and stays
     * after this activity is gone.
     */
    public static String userEmail;
    /**
     * Null unless the launching intent carried a non-null "user" extra; onCreate uses it to pick
     * between the full form and the read-only user view.
     */
    public String savedUser = null;

    public static boolean restorePending;

    public LoginActivity activityRef;

    public GoogleSignInClient signInClient;
    public TextInputLayout areaLayout;
    public ArrayList<Country> itemList;
    public ListView listView;
    public CountryAdapter listAdapter;
    public Country selectedItem;
    public TextView areaNameView;
    public int selectedIndex;

    public boolean autoLoginEnabled = false;
    public ProgressDialog progressDialog;

    @Override
    public final void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Starts the screen with no extras, so savedUser stays null and the full login form with
     * Google sign-in is shown.
     */
    public static void startLoginActivity(Activity activityRef)
    {
        Intent myIntent = new Intent(activityRef, LoginActivity.class);
        activityRef.startActivity(myIntent);
    }

    /** Called when the activity is first created. */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pantala_login);

        activityRef = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }

        //Recuperamos el usuario obtenido desde la anterior activity.
        Bundle extras = getIntent().getExtras();
        // The "user" key is checked for null before it is stored, so an empty bundle or a missing
        // key leaves savedUser null.
        if ((extras != null) && (extras.getString("user") != null))
        {
            savedUser = extras.getString("user");
        }

        //Build GOOGLE_SIGN_IN
        GoogleSignInOptions.Builder gsoBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail();
        GoogleSignInOptions gso = gsoBuilder.build();
        // The options call requestEmail, so the account returned in onActivityResult can supply
        // getEmail.
        signInClient = GoogleSignIn.getClient(this, gso);

        this.areaLayout = (TextInputLayout) findViewById(R.id.etAreaLayout);
        areaNameView = (TextView)findViewById(R.id.nombrePais);

        //Load the country list.
        ServiceLocator.getConnectionService().loadCountries(new CountriesLoadedCallback(this));

        Button loginButton = (Button) findViewById(R.id.botonEnviarLogin);
        EditText userField = (EditText) findViewById(R.id.usuario);
        EditText passwordField = (EditText) findViewById(R.id.etPassword);
        EditText areaCodeField = (EditText) findViewById(R.id.codArea);

        SignInButton signInButton = (SignInButton) findViewById(R.id.btnSignin);
        signInButton.setColorScheme(0);
        // Assumes the first child of the SignInButton is a TextView; the cast throws
        // ClassCastException if it is not.
        TextView signInText = (TextView) signInButton.getChildAt(0);
        signInText.setText(getString(R.string.loginWithGoogle));
        signInText.setTypeface(Typeface.SANS_SERIF);
        signInText.setTextSize(16.0f);
        signInButton.setOnClickListener(new ActionClickListener(this, 11));

        TextView forgotPasswordView = (TextView) findViewById(R.id.olvidadoPwd);
        SpannableString underlinedText = new SpannableString(forgotPasswordView.getText().toString());
        // Underlines the whole link text, from 0 to its length, before it is put back on the view.
        underlinedText.setSpan(new UnderlineSpan(), 0, underlinedText.length(), 0);

        LinearLayout separatorLayout = (LinearLayout) findViewById(R.id.separador);
        LinearLayout obtainedUserLayout = (LinearLayout) findViewById(R.id.usuarioObtenido);
        TextView obtainedUserView = (TextView) findViewById(R.id.tvUsuarioObtenido);
        TextView loginDescriptionView = (TextView) findViewById(R.id.descIniciarSescion);
        LinearLayout countryLayout = (LinearLayout) findViewById(R.id.lyPais);
        TextInputLayout userLayout = (TextInputLayout) findViewById(R.id.etUserLayout);
        LinearLayout googleButtonLayout = (LinearLayout) findViewById(R.id.lyBtnGoogle);

        //A user was passed in: hide the sign-in options and show that user.
        if (savedUser != null)
        {
            signInButton.setVisibility(View.GONE);
            userField.setVisibility(View.GONE);
            separatorLayout.setVisibility(View.GONE);
            loginDescriptionView.setVisibility(View.GONE);
            countryLayout.setVisibility(View.GONE);
            userLayout.setVisibility(View.GONE);
            googleButtonLayout.setVisibility(View.GONE);
            obtainedUserLayout.setVisibility(View.VISIBLE);

            // split takes a regular expression, so the leading dot matches any character. For
            // "ana.tokapp" the first piece is "ana"; if the pattern does not occur, the whole
            // string is kept.
            String userName = savedUser.split(".tokapp")[0];
            // The getColor int is written straight into the font tag, and Html.fromHtml later
            // turns it into colored spans.
            String coloredUser = "<font color=" + ContextCompat.getColor(this, R.color.GrisEditText) + ">"
                    + userName + "</font>";
            ServiceLocator.getSessionManager().loadDomain();
            String domain = ".school.example".replace("tokapp", "TokApp");
            obtainedUserView.setText(Html.fromHtml(coloredUser + "<font color="
                    + ContextCompat.getColor(this, R.color.colorPrincipal) + ">" + domain + "</font>"));
            // The user field is hidden but still filled, so LoginClickListener reads the full
            // saved user instead of an empty field.
            userField.setText(savedUser);
        }

        forgotPasswordView.setText(underlinedText);
        forgotPasswordView.setTextColor(getResources().getColor(R.color.textoNegroPrimario));
        forgotPasswordView.setClickable(true);
        forgotPasswordView.setOnClickListener(new LoginRecoverPasswordClickListener(this));
        // The listener gets the three input fields and reads them when the user taps the button.
        loginButton.setOnClickListener(new LoginClickListener(this, userField, passwordField, areaCodeField));
    }

    @Override
    public final void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Result of the Google sign-in intent.
        if (requestCode == 150)
        {
            com.google.android.gms.tasks.Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try
            {
                // getResult throws ApiException when sign-in failed; that case is only
                // logged and the user stays on this screen.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // The email is stored and fetchUser is called only when a non-null account comes
                // back.
                if (account != null)
                {
                    //Important: We ask Form Pulpi for the tokApp username related to the email.
                    userEmail = account.getEmail();

                    ServiceLocator.getSessionManager().fetchUser(userEmail, new LoginResultCallback(this));
                }
            }
            catch (ApiException e)
            {
                Log.w("Error Google ->", "signInResult:failed code=" + e.getStatusCode());
            }

        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
        // The toolbar up arrow opens Bienvenido and finishes this screen, instead of using the
        // default up navigation.
        case android.R.id.home:
            startActivity(new Intent(this, Bienvenido.class));
            finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Static and takes the activity, so listeners can call it. OK goes to OpenBackupClickListener
     * and No goes to LoginDialogOkListener, both bound to the same activity.
     */
    public static void showRestoreBackupDialog(final LoginActivity activity)
    {
        //Asks whether the backup copy should be restored.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppThemeDialogs);
        builder.setTitle(activity.getString(R.string.restaurarCopiaTitulo));
        builder.setMessage(activity.getString(R.string.comprobarBackup));
        builder.setPositiveButton(android.R.string.ok, new OpenBackupClickListener(activity));
        builder.setNegativeButton(android.R.string.no, new LoginDialogOkListener(activity));
        builder.show();
    }
}
