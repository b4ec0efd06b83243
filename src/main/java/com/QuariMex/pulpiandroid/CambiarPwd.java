package com.QuariMex.pulpiandroid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.QuariMex.ieduca.R;

import app.listeners3.CambiarPwdClickListener;
import app.listeners3.PasswordMatchWatcher;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.model.UserData;
import app.session.DialogHelper;
import app.session.SessionManager;

/**
 * Password change form. Opened from the profile it asks for the current password; opened after a
 * verified phone (recovery) it asks only for the new one; opened after an e-mail check it asks for
 * the code sent by mail. The new password is typed twice. CambiarPwdClickListener does the send.
 */
public class CambiarPwd extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Mail the password is set for (the validated address, or the Google account mail).
     */
    public String mailGoogle;

    /**
     * When not null, the value the first field must repeat (the code sent by e-mail).
     */
    public String currentPassword;

    /**
     * Opened after a verified recovery: the current password is not asked.
     */
    public boolean fromRecovery;

    /**
     * After a successful change the session logs in again instead of just closing.
     */
    public boolean autoLogin;

    public boolean fromContacts;
    public boolean sessionValid;

    public ProgressDialog progressDialog;

    /**
     * Options of the "existing user" dialog (CambiarPwdResultRunnable).
     */
    public RadioButton loginOption;
    public RadioButton registerOption;

    public static void start(Activity from, String mailGoogle, String currentPassword, boolean fromRecovery,
                             boolean autoLogin) {
        Intent intent = new Intent(from, CambiarPwd.class);
        intent.putExtra("mailGoogle", mailGoogle);
        intent.putExtra("pwdActual", currentPassword);
        intent.putExtra("recuperarPwd", fromRecovery);
        intent.putExtra("autoLogin", autoLogin);
        from.startActivity(intent);
    }

    public static void launch(Activity from, String mailGoogle, String currentPassword, boolean fromRecovery,
                              boolean autoLogin) {
        start(from, mailGoogle, currentPassword, fromRecovery, autoLogin);
    }

    /**
     * The first field must repeat currentPassword exactly.
     */
    public final void validateCurrent(String typed) throws Exception {
        if (!this.currentPassword.equals(typed)) {
            throw new Exception(getString(R.string.codigoIncorrecto));
        }
    }

    /**
     * The typed current password must match the one stored (as MD5) for the session user.
     */
    public final void validatePassword(String typed) throws Exception {
        UserData user = ((SessionManager) ServiceLocator.sessionManager()).currentUser();
        String hashed = ((DialogHelper) ServiceLocator.dialogHelper()).md5(typed);
        if (user == null || user.passwordHash == null || !user.passwordHash.equals(hashed)) {
            throw new Exception(getString(R.string.textoPwdActualIncorrecta));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cambiar_pwd);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.tituloCambiarPwd);
        }

        Intent intent = getIntent();
        this.mailGoogle = intent.getStringExtra("mailGoogle");
        this.currentPassword = intent.getStringExtra("pwdActual");
        this.fromRecovery = intent.getBooleanExtra("recuperarPwd", false);
        this.autoLogin = intent.getBooleanExtra("autoLogin", false);
        // Contactos raises awaitingEmail when it sends the user to validate the e-mail.
        this.fromContacts = Contactos.awaitingEmail;
        try {
            this.sessionValid = ((SessionManager) ServiceLocator.sessionManager()).isRegistered();
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
        }

        EditText codeField = (EditText) findViewById(R.id.pwdCodigo);
        EditText currentField = (EditText) findViewById(R.id.pwdActual);
        EditText newField = (EditText) findViewById(R.id.pwdNueva);
        EditText repeatField = (EditText) findViewById(R.id.pwdRepetir);
        Button sendButton = (Button) findViewById(R.id.botonEnviar);

        // Only the field the click listener will check is shown.
        findViewById(R.id.layPwdCodigo).setVisibility(this.currentPassword != null ? View.VISIBLE : View.GONE);
        findViewById(R.id.layPwdActual).setVisibility(
                this.currentPassword == null && !this.fromRecovery ? View.VISIBLE : View.GONE);

        PasswordMatchWatcher watcher = new PasswordMatchWatcher(this, newField, repeatField);
        newField.addTextChangedListener(watcher);
        repeatField.addTextChangedListener(watcher);
        sendButton.setOnClickListener(
                new CambiarPwdClickListener(this, sendButton, codeField, currentField, newField, repeatField));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
