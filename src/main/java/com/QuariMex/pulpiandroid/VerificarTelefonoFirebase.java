/*
 * Screen where the user enters a received code to verify a phone number. The static authInfo
 * chooses the route. When its name is "google", Firebase phone auth sends the SMS and the entered
 * code is checked by signing in with a credential. Otherwise a StringLoadTask is started, a
 * 4-digit OTP is expected, and the entry is compared with expectedCode. A successful local check
 * calls verifyCode, which fetches the user, logs in, or restarts the session depending on
 * recuperarPwd and registration. The static codeResent and authInfo outlive recreate(), which is
 * how the resend link switches the screen to the SMS route.
 */
package com.QuariMex.pulpiandroid;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.mukesh.OnOtpCompletionListener;
import com.mukesh.OtpView;
import app.callback.ActionCallback;
import app.config.AppConfig;
import app.listeners3.ShowProgressRunnable;
import app.listeners3.VerificarFirebaseCallback;
import app.listeners3.VerificarTelefonoListener;
import app.listeners3.VerificarTelefonoResultListener;
import app.session.SessionInitializer;
import app.session.SessionManager;
import app.session.StringLoadTask;
import app.model.PhoneNumber;
import app.model.UserData;
import app.locator.ServiceLocator;

import java.util.concurrent.TimeUnit;

public class VerificarTelefonoFirebase extends AppCompatActivity {

    /**
     * Read from the "recuperarPwd" extra, with false when it is absent, and it selects the
     * recovery branch in verifyCode.
     */
    public boolean recuperarPwd;
    public Button verifyButton;
    public EditText codeInput;
    public TextView resendText,infoText;
    public FirebaseAuth auth;
    public ProgressDialog progressDialog;
    /**
     * On the local route, the entered code is compared with this value ignoring case, and a null
     * value never matches.
     */
    public String expectedCode;
    /**
     * Static, so it survives recreate(). The resend link sets it to true, and onDestroy clears it
     * only when the activity is really finishing.
     */
    public static boolean codeResent = false;
    /**
     * Static route selector that is read in onCreate and again on each click. The resend link
     * replaces it.
     */
    public static PhoneNumber authInfo;
    /**
     * Set from the "telefono" extra in onCreate on the Google route, and just before verifyCode on
     * the local route.
     */
    public String phoneNumber;

    /**
     * Filled in onCodeSent, and signInWithCode needs it to build the credential.
     */
    public String verificationId;


    /**
     * Creates the wait dialog on first use and shows it only while the activity is not finishing.
     */
    public final void showProgress() {

        if (progressDialog == null) {
            progressDialog = ApplicationService.createWaitDialog(this);
        }

        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    // Creado para registrar pketiciones google
    public final PhoneAuthProvider.OnVerificationStateChangedCallbacks phoneCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

        // When the credential carries an SMS code, the code is shown in the field and verified
        // through signInWithCode, which needs verificationId. Otherwise the credential is used to
        // sign in directly.
        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {

            String smsCode = phoneAuthCredential.getSmsCode();

            if (smsCode != null) {

                codeInput.setText(smsCode);

                signInWithCode(VerificarTelefonoFirebase.this, smsCode);

            } else {

                auth.signInWithCredential(phoneAuthCredential).addOnCompleteListener(VerificarTelefonoFirebase.this, new VerificarTelefonoListener(VerificarTelefonoFirebase.this));
            }
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {

            // A failure only shows a toast with the exception's message, and nothing here retries
            // the request.
            Toast.makeText(VerificarTelefonoFirebase.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken token) {
            super.onCodeSent(s, token);

            // This id pairs with the code the user types to form the credential in signInWithCode.
            verificationId = s;
        }

        @Override
        public void onCodeAutoRetrievalTimeOut(String s) {
            super.onCodeAutoRetrievalTimeOut(s);
        }
    };

    /**
     * Static and given the activity explicitly, so both the callback object and the click handler
     * can call it.
     */
    public static void signInWithCode(VerificarTelefonoFirebase activity, String code) {

        try {

            PhoneAuthCredential authCredential = PhoneAuthProvider.getCredential(activity.verificationId, code);

            // The completion listener is registered with the activity, so Play services removes it
            // when the activity stops.
            activity.auth.signInWithCredential(authCredential).addOnCompleteListener(activity, new VerificarTelefonoListener(activity));

        } catch (Exception ex) {

            // Any failure while building the credential or starting sign-in, such as a missing
            // verificationId, is reported as an incorrect code.
            Toast.makeText(activity, activity.getString(R.string.codigoVerificacionIncorrecto), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Chooses the next step after a code is accepted. In normal mode, an unregistered user is
     * looked up with fetchUserDirect and a registered user is logged in. In recovery mode, the
     * session is restarted with the phone number attached.
     */
    public final void verifyCode() {

        boolean doLogin = false;

        if (!recuperarPwd) {

            try {
                doLogin = !((SessionManager) ServiceLocator.authProvider()).isRegistered();

            } catch (Exception ex) {
                // Posted to the UI thread so the toast works whichever thread called verifyCode.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(VerificarTelefonoFirebase.this, getText(R.string.tituloError), Toast.LENGTH_LONG).show();
                    }
                });
                return;
            }

            if (doLogin) {

                String countryCode = phoneNumber;

                runOnUiThread(new ShowProgressRunnable(VerificarTelefonoFirebase.this));

                ((SessionManager) ServiceLocator.authProvider()).fetchUserDirect(countryCode, new VerificarFirebaseCallback(this));

            } else {
                String phone = phoneNumber;

                showProgress();

                ((SessionManager) ServiceLocator.authProvider()).login(phone, new VerificarTelefonoResultListener(this));
            }

        } else {

            // This is the only SessionInitializer.start call shown that passes a phone number as
            // the last argument, while the other screen passes null.
            String countryCode = phoneNumber;

            showProgress();

            UserData user_data = ((SessionManager) ServiceLocator.authProvider()).currentUser();

            // The country comes from the current user, or from the configured country when there
            // is no user or the user has no country code.
            String country = user_data == null ? null : user_data.countryCode;

            if (country == null) {
                country = AppConfig.countryInfo().getCountryCode();
            }

            SessionInitializer.start(
                    false,
                    this,
                    country,
                    new ActionCallback(this, 10),
                    countryCode);
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_verificar_telefono_firebase);

        Toolbar mToolbar = (Toolbar)findViewById(R.id.my_toolbar);

        setSupportActionBar(mToolbar);


        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            getSupportActionBar().setTitle(getString(R.string.validarTelefono));
        }
        verifyButton = findViewById(R.id.buttonContinuar);

        codeInput = findViewById(R.id.editTextCodigo);

        resendText = findViewById(R.id.tvReenviar);

        infoText = findViewById(R.id.texto);

        auth = FirebaseAuth.getInstance();

        // The button stays disabled and dimmed until the OTP view reports that every box is
        // filled.
        verifyButton.setEnabled(false); // Per defecte el botó de validació no estarà actiu
        verifyButton.setAlpha(0.5f);
        verifyButton.setTextColor(getResources().getColor(R.color.textoDeshabilitado));

        // After a resend, the recreated screen hides the resend link and the info text, so the
        // link is offered only once per visit.
        if (codeResent) {

            resendText.setVisibility(View.GONE);
            infoText.setVisibility(View.GONE);

        } else {

            // After 15000 ms, which is 15 seconds, the resend link appears and the info text is
            // hidden.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {

                    resendText.setVisibility(View.VISIBLE);
                    infoText.setVisibility(View.GONE);

                }
            }, 15000L);  // 15 segons
        }

        final OtpView otpView = (OtpView) findViewById(R.id.otp_view);

        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public void onOtpCompleted(String otp) {
                verifyButton.setEnabled(true);
                verifyButton.setAlpha(1.0f);
                verifyButton.setTextColor(getResources().getColor(R.color.textoBlanco));
            }
        });


        Intent phone_number = getIntent();

        final String phone = phone_number.getStringExtra("telefono");

        recuperarPwd = phone_number.getBooleanExtra("recuperarPwd", false);

        // The name is compared ignoring case, so "Google" also selects the Firebase route, and a
        // missing phone or authInfo falls through to the local route.
        if (phone != null && authInfo != null && authInfo.name.equalsIgnoreCase("google")) {

            phoneNumber = phone;

            FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();

            String phoneNum = phoneNumber;

            // Firebase waits up to 60 seconds for the SMS to be retrieved automatically.
            Long timeout = Long.valueOf(60L);

            TimeUnit units = TimeUnit.SECONDS;

            PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks = phoneCallbacks;

            PhoneAuthOptions options = PhoneAuthOptions.newBuilder(firebaseAuth)
                    .setPhoneNumber(phoneNum)
                    .setTimeout(timeout, units)
                    .setActivity(VerificarTelefonoFirebase.this)
                    .setCallbacks(callbacks)
                    .build();

            // This sends the SMS and reports progress through phoneCallbacks.
            PhoneAuthProvider.verifyPhoneNumber(options);

        } else {

            if (phone != null) {

                // Running on the thread pool executor lets the task run in parallel instead of
                // queuing behind other AsyncTasks on the default serial executor.
                new StringLoadTask(phone, new VerificarTelefonoListener(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                // we need 4 digits
                otpView.setItemCount(4);
            }
        }

        verifyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // implement code verification
                if (otpView.getText() != null) {
                    // Surrounding spaces are trimmed before the length check.
                    String returnedCode = otpView.getText().toString().trim();

                    // Codes shorter than 4 characters are rejected, so "123" fails while "1234"
                    // and longer entries go on to the route check.
                    if (returnedCode.isEmpty() || returnedCode.length() < 4) {
                        otpView.setError(getString(R.string.codigoNoValido));
                        otpView.requestFocus();
                    } else {

                        // authInfo is read at click time, so it reflects any change made since
                        // onCreate.
                        if (authInfo != null && authInfo.name.equalsIgnoreCase("google")) {
                            signInWithCode(VerificarTelefonoFirebase.this, returnedCode);
                        } else {

                            // The comparison ignores case. For example, "ab12" matches an expected
                            // "AB12", and a null expectedCode always fails.
                            if (returnedCode.equalsIgnoreCase(expectedCode)) {

                                // The local route does not set phoneNumber in onCreate, so it is
                                // set here before verifyCode uses it.
                                phoneNumber = phone;

                                // we can proceed.
                                verifyCode();

                            } else {

                                otpView.setError(getString(R.string.codigoNoValido));
                                otpView.requestFocus();
                            }
                        }
                    }
                } else {
                    otpView.setError(getString(R.string.codigoNoValido));
                    otpView.requestFocus();
                }

            }
        });

        resendText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The new authInfo name is not "google", so the recreated screen takes the local
                // StringLoadTask route.
                authInfo = new PhoneNumber(2, "recibirsms", 1);

                codeResent = true;

                // recreate() runs onCreate again with the same intent, and the static fields now
                // select the resend state.
                recreate();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // isFinishing is false on a configuration-change recreate, so the resend flag is kept for
        // the new instance and cleared only when the screen is left for good.
        if (isFinishing()) {
            codeResent = false;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {


        // Going back abandons the pending code, so the user must confirm first, and only the
        // positive button performs the real back navigation.
        final AlertDialog.Builder alertBuilder =  new AlertDialog.Builder(this, R.style.AppThemeDialogs);

        alertBuilder.setTitle("¿Volver atrás?");

        alertBuilder.setMessage("¿Quieres cancelar la verificación? Deberás solicitar un nuevo código.");

        alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                VerificarTelefonoFirebase.super.onBackPressed();
            }
        });

        // With a null listener, the negative button just dismisses the dialog and the screen stays
        // open.
        alertBuilder.setNegativeButton(android.R.string.no, null);

        alertBuilder.show();


    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:

                // The toolbar's Up button goes through the same confirmation as the system back
                // button.
                onBackPressed();

                return true;

            default:

                // Other items are handled by the superclass.
                return super.onOptionsItemSelected(item);
        }
    }
}
