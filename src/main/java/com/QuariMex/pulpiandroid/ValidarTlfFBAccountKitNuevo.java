/*
 * Entry point for phone verification, with a static recoverPasswordMode that is reset and then set
 * from the "recuperandoPassword" extra in every onCreate. onCreate also starts a ListFetchTask
 * whose result goes to ValidarTlfListCallback. When permission request 104 is granted,
 * verification starts. Recovery mode calls SessionInitializer.start with false and a
 * PhoneVerificationCallback. Normal mode calls it with true and an inline callback that either
 * fetches a token into TokenReadyCallback or shows the error. Both paths share one lazily created
 * progress dialog and the same country fallback. A permanent denial offers to open the app's
 * settings page.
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
import android.view.Window;
import android.widget.ProgressBar;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import app.config.AppConfig;
import app.logging.ErrorLogger;
import app.callbacks.Callback;
import app.listeners3.BaseSessionActivity;
import app.listeners3.PhoneVerificationCallback;
import app.listeners3.ValidarTlfListCallback;
import app.session.ListFetchTask;
import app.session.SessionInitializer;
import app.session.SessionManager;
import app.model.PhoneNumber;
import app.model.UserData;
import app.locator.ServiceLocator;

import java.util.ArrayList;
import java.util.Objects;

public class ValidarTlfFBAccountKitNuevo extends BaseSessionActivity {

    //variables
    public static boolean recoverPasswordMode = false;
    /**
     * Progress bar looked up in onCreate.
     */
    public ProgressBar googleProgress;
    public ArrayList<PhoneNumber> accountList;
    /**
     * Created on first use by either verification path and then reused, so repeated attempts show
     * the same dialog.
     */
    public ProgressDialog progressDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getSupportActionBar().hide();

        setContentView(R.layout.validar_tlf_fbaccount_kit_nuevo);

        Bundle b = getIntent().getExtras();

        // The field is static, so it outlives each instance, and it is cleared here so that an
        // earlier recovery run does not carry over into normal mode.
        recoverPasswordMode = false;

        if (b != null && b.getBoolean("recuperandoPassword")) {
            recoverPasswordMode = true;
        }

        googleProgress = (ProgressBar) findViewById(R.id.comprobarGoogle);

        // The fetch runs on its own thread, and ValidarTlfListCallback receives the result for
        // this activity.
        new Thread(new ListFetchTask(new ValidarTlfListCallback(this))).start();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only request code 104 is handled, and any other code falls through without effect.
            case 104: {
                // grantResults is empty when the request was cancelled, so this length check
                // treats a cancelled request as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    try {
                        // Any exception from either start method is passed to the error logger
                        // instead of crashing the permission callback.
                        if (recoverPasswordMode){
                            startPhoneVerification();

                        }else {
                            startPhoneVerificationWithDialog();
                        }

                    } catch (Exception ex) {

                        ((ErrorLogger) ServiceLocator.errorLogger()).log(ex);
                    }
                } else {

                    // shouldShowRequestPermissionRationale only exists from API 23, so older
                    // devices get no dialog after a denial.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // A false rationale after a denial means the system will not ask again, so
                        // the only way forward is the app's settings page.
                        if (permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0])) {
                            new AlertDialog.Builder(this)
                                    .setTitle(R.string.aviso)
                                    .setMessage(R.string.avisoPermisos)
                                    .setPositiveButton(R.string.botonAvisoPermisos, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,int id) {

                                            Intent i = new Intent();
                                            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            i.addCategory(Intent.CATEGORY_DEFAULT);
                                            // The "package:" URI points the settings screen at
                                            // this app's own details page.
                                            i.setData(Uri.parse("package:" + getPackageName()));
                                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                            i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                            startActivity(i);
                                            // The activity finishes after opening settings, so the
                                            // flow restarts once the user returns.
                                            finish();
                                        }
                                    })
                                    .create()
                                    .show();
                        }
                    }
                }
                break;
            }
        }
    }

    public final void startPhoneVerificationWithDialog(){

        if (progressDialog == null){
            progressDialog = ApplicationService.createWaitDialog(this);
        }

        // The dialog is not shown while the activity is finishing, since its window may be gone.
        if (!isFinishing()){
            progressDialog.show();
        }

        UserData user = ((SessionManager) ServiceLocator.authProvider()).currentUser();

        // The country comes from the current user when there is one. Otherwise it falls back to
        // the configured country, for example when no user is signed in yet.
        String country = user == null ? null : user.countryCode;

        if (country == null) {
            country = AppConfig.countryInfo().getCountryCode();
        }

        // Unlike startPhoneVerification, this passes true and an inline callback, and both paths
        // pass null as the last argument.
        SessionInitializer.start(true, this, country, new Callback() {
            @Override
            public void onResult(Object o) {

                Exception ex = (Exception) o;

                // A null result means the session started, so the next step is fetching a token
                // for this activity.
                if (ex == null) {

                    ((SessionInitializer) ServiceLocator.apiService()).fetchToken(new TokenReadyCallback(ValidarTlfFBAccountKitNuevo.this));

                }else {

                    // The progress dialog is closed before the error alert so the two do not
                    // overlap.
                    ApplicationService.dismissDialog(progressDialog);

                    AlertDialog.Builder builder =  new AlertDialog.Builder(Objects.requireNonNull(ValidarTlfFBAccountKitNuevo.this));

                    builder.setTitle(R.string.tituloError);

                    builder.setMessage(ApplicationService.errorMessage(ex));

                    builder.setNeutralButton(R.string.botonCerrar, null);

                    if (!ValidarTlfFBAccountKitNuevo.this.isFinishing()){
                        builder.show();
                    }
                }
            }
        }, null);
    }

    /**
     * Declared to throw Exception, and its only caller in this class catches and logs the failure.
     */
    public final void startPhoneVerification() throws Exception {

        if (progressDialog == null){
            progressDialog = ApplicationService.createWaitDialog(this);
        }

        if (!isFinishing()){
            progressDialog.show();
        }

        UserData user = ((SessionManager) ServiceLocator.authProvider()).currentUser();

        String country = user == null ? null : user.countryCode;

        if (country == null) {
            country = AppConfig.countryInfo().getCountryCode();
        }

        // The result goes to PhoneVerificationCallback instead of an inline handler.
        SessionInitializer.start(false,this, country, new PhoneVerificationCallback(this), null);
    }
}
