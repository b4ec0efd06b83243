/*
 * Lets the user validate a phone number, either as a plain check or, when opened for password
 * recovery, by requesting a code. onCreate copies the intent extras into the shared recovery flag
 * and starts a background list fetch. When permission request 104 is granted,
 * onRequestPermissionsResult uses that flag to pick requestPhoneCode or validatePhone. Both
 * methods show one reused wait dialog, take the phone from the current profile or else from
 * AppConfig, and pass it to the API service's verifyPhone. Back or home goes to a skip dialog or
 * the main screen when the intent came from "registro", and otherwise just finishes.
 */
package com.QuariMex.pulpiandroid;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;

import java.util.ArrayList;
import java.util.Objects;

import app.config.AppConfig;
import app.locator.ServiceLocator;
import app.listeners3.DialogClickListener;
import app.listeners3.ElegirTelefonoResultListener;
import listeners.PhoneValidationCallback;
import app.logging.ErrorLogger;
import app.model.UserData;
import app.model.PhoneNumber;
import services.ApiService;
import contracts.ResultCallback;
import app.session.ListFetchTask;
import app.session.SessionInitializer;
import app.session.SessionManager;

public class ElegirComoValidarTelefono extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Static, so the value is shared by every instance in the process. onCreate resets it to
     * false, so each opening sets it again from its own extras.
     */
    public static boolean passwordRecovery = false;
    /**
     * Set from the "telefonoIntroducido" extra only when that extra is present, so otherwise it
     * keeps its default of null.
     */
    public String phoneNumber;
    /**
     * Created on first use by validatePhone or requestPhoneCode and then reused, so both flows
     * show and dismiss the same dialog.
     */
    public ProgressDialog progressDialog;
    public ProgressBar progressBar;
	public long lastUpdate = 0;
	public ArrayList<PhoneNumber> items;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elegir_como_validar_telefono);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.txtValidarTelefono));
        }

        passwordRecovery = false;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Only a true extra sets the flag. A missing or false extra leaves it false.
            if (extras.getBoolean("recuperandoPassword"))
                passwordRecovery = true;
            if (extras.getString("telefonoIntroducido") != null)
                phoneNumber = extras.getString("telefonoIntroducido");
        }

        progressBar = findViewById(R.id.comprobarGoogle);
        ServiceLocator.getAuthProvider();
        // The fetch runs off the UI thread, and its result goes to a listener built with this
        // activity.
        ElegirTelefonoResultListener callback = new ElegirTelefonoResultListener(this);
        // La comprobación se hace en un hilo aparte
        new Thread(new ListFetchTask(callback)).start();
    }

    @Override
	public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 104 is handled; any other code falls out of the switch with no action.
        switch (requestCode) {
            case 104:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    try {
						if (passwordRecovery)
							requestPhoneCode();
						else
							validatePhone();
                    } catch (Exception e) {
                        ErrorLogger errorReporter = (ErrorLogger) ServiceLocator.getErrorLogger();
                        errorReporter.log(e);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0])) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder
                                .setTitle(R.string.aviso)
                                .setMessage(R.string.avisoPermisos)
                                .setPositiveButton(R.string.botonAvisoPermisos, new DialogInterface.OnClickListener() {
                                    @Override
									public final void onClick(DialogInterface dialogInterface, int i) {
										// Opens this app's details page in system settings, then
										// finishes this activity right after launching it.
										Intent intent = new Intent();
										intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
										intent.addCategory(Intent.CATEGORY_DEFAULT);
										intent.setData(Uri.parse("package:" + getPackageName()));
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
										intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
										startActivity(intent);
										finish();
									}
                                })
                                .create()
                                .show();
                    }
                }
                break;
        }
	}

    /**
     * Assumes the auth provider is a SessionManager and the API service is a SessionInitializer;
     * any other implementation throws ClassCastException at the cast.
     */
    public final void validatePhone() {
        if (progressDialog == null)
            progressDialog = ApplicationService.createWaitDialog(this);
        if (!isFinishing())
            progressDialog.show();

        String phoneToUse = null;
        UserData profile = ((SessionManager)ServiceLocator.getAuthProvider()).getCurrentProfile();

        if (profile != null)
            phoneToUse = profile.phone;
		// Falls back to the configured number when there is no profile or the profile has no
		// phone.
		if (phoneToUse == null)
		    phoneToUse = AppConfig.getInstance().getPhoneNumber();

        ApiService apiService = ServiceLocator.getApiService();
		ResultCallback callback = new ElegirComoValidarTelefonoListener(this) {
			@Override
			public final void accept(Object result) {
				// The callback receives an Exception or null; null means verifyPhone succeeded, so
				// verification moves on to completeVerification.
				Exception error = (Exception) result;
				if (error == null) {
					ApiService apiService = ServiceLocator.getApiService();
					// Here this is the anonymous listener, not the activity, which is why the rest
					// of this block reaches the activity through ElegirComoValidarTelefono.this.
					RecoverPasswordPhoneCallback resultCallback = new RecoverPasswordPhoneCallback(this);
					((SessionInitializer)apiService).completeVerification(resultCallback);
				} else {
					// On error the wait dialog is dismissed before the error alert, and the alert
					// is skipped if the activity is finishing.
					ApplicationService.dismissDialog(ElegirComoValidarTelefono.this.progressDialog);
					AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(ElegirComoValidarTelefono.this));
					builder.setTitle(R.string.tituloError);
					builder.setMessage(ApplicationService.getErrorMessage(error));
					builder.setNeutralButton(R.string.botonCerrar, null);
					if (!ElegirComoValidarTelefono.this.isFinishing())
						builder.show();
				}
			}
		};
        ((SessionInitializer)apiService).verifyPhone(true, this, phoneToUse, callback, null);
    }

    /**
     * Uses the same phone lookup as validatePhone, but calls verifyPhone with false and a
     * PhoneValidationCallback; its declared exception is caught and logged in
     * onRequestPermissionsResult.
     */
    public final void requestPhoneCode() throws Exception {

        if (progressDialog == null)
            progressDialog = ApplicationService.createWaitDialog(this);
        if (!isFinishing())
            progressDialog.show();

        String phoneToUse = null;
        UserData profile = ((SessionManager)ServiceLocator.getAuthProvider()).getCurrentProfile();

        if (profile != null)
            phoneToUse = profile.phone;
        if (phoneToUse == null)
            phoneToUse = AppConfig.getInstance().getPhoneNumber();

        ApiService apiService = ServiceLocator.getApiService();
        PhoneValidationCallback callback = new PhoneValidationCallback(this);
        ((SessionInitializer)apiService).verifyPhone(false, this, phoneToUse, callback, null);
    }

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Only the home item is acted on, and every item, handled or not, reports true.
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
			case android.R.id.home:
				if (getIntent().hasExtra("from")) {
					if (getIntent().getStringExtra("from").equalsIgnoreCase("registro")) {
						ApplicationService.startMainActivity(this);
					} else {
						this.finish();
					}
				} else {
					this.finish();
				}
		}
		return true;
	}

    @Override
    public final void onBackPressed() {
    	// Coming from registration, back asks whether to skip validation instead of closing; any
    	// other origin, or no "from" extra, just finishes.
    	if (getIntent().hasExtra("from")) {
			if (getIntent().getStringExtra("from").equalsIgnoreCase("registro")) {
				showSkipValidationDialog();
			} else {
				finish();
			}
		} else {
			finish();
		}
    }

    public final void showSkipValidationDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.DialogoAlerta);
        dialog.setTitle(getString(R.string.tituloOmitir));
        dialog.setMessage(getString(R.string.omitirValidarTlf));
        dialog.setNegativeButton(android.R.string.cancel, null);
        // Cancel only closes the dialog; OK hands control to DialogClickListener with this
        // activity and the code 2.
        dialog.setPositiveButton(android.R.string.ok, new DialogClickListener(this, 2));
        dialog.show();
    }
}
