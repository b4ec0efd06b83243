package com.QuariMex.pulpiandroid;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;

import com.QuariMex.ieduca.R;

import app.listeners.ActionClickListener;
import app.listeners.ClickDispatcher;
import app.listeners3.BaseSessionActivity;
import app.listeners3.CompletarPerfilClickListener;
import app.locator.ServiceLocator;
import app.model.UserData;
import app.session.SessionManager;
import app.ui.AdaptadorBase;

/**
 * Last step of the registration: name and surname, and the phone when the account has none
 * ("telefonoVacio" extra). Continue saves them (CompletarPerfilClickListener), which goes on to
 * validate the phone or to the main screen; "skip" and back ask before going to the main screen.
 */
public class CompletarPerfilUsuario extends BaseSessionActivity {

    /**
     * True while the screen was opened from the registration flow.
     */
    public static boolean enabled = false;

    /**
     * Set when phone validation is started from here, so its end goes to the main screen.
     */
    public static boolean phoneValidationStarted = false;

    public UserData profile;
    public EditText phoneField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.completar_perfil_usuario);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.tituloCompletarPerfil);
        }
        enabled = "registro".equalsIgnoreCase(getIntent().getStringExtra("from"));
        this.profile = ((SessionManager) ServiceLocator.sessionManager()).currentUser();

        EditText nameField = (EditText) findViewById(R.id.etNombrePerfil);
        EditText lastNameField = (EditText) findViewById(R.id.etApellidosPerfil);
        EditText emailField = (EditText) findViewById(R.id.etEmailPerfil);
        LinearLayout phoneContainer = (LinearLayout) findViewById(R.id.layTelefonoPerfil);
        this.phoneField = (EditText) findViewById(R.id.etTelefonoPerfil);
        if (this.profile != null) {
            nameField.setText(this.profile.name);
            lastNameField.setText(this.profile.lastName);
            emailField.setText(this.profile.email);
        }
        // The phone is asked only when the account has none; a number typed at registration but
        // not validated yet is offered again.
        if (getIntent().getBooleanExtra("telefonoVacio", false)) {
            phoneContainer.setVisibility(View.VISIBLE);
            this.phoneField.setText(getSharedPreferences(AdaptadorBase.getPreferencesName(), 0)
                    .getString("telefonoSinValidar", ""));
        } else {
            phoneContainer.setVisibility(View.GONE);
        }
        findViewById(R.id.botonContinuarPerfil).setOnClickListener(
                new CompletarPerfilClickListener(this, nameField, lastNameField, emailField, phoneContainer));
        findViewById(R.id.botonOmitirPerfil).setOnClickListener(new ActionClickListener(this, 5));
    }

    /**
     * "Skip": asks before leaving the profile incomplete (ClickDispatcher kind 5).
     */
    public final void onActionButtonClick() {
        new ClickDispatcher(this, 5).onClick(findViewById(R.id.botonOmitirPerfil));
    }

    @Override
    public void onBackPressed() {
        onActionButtonClick();
    }
}
