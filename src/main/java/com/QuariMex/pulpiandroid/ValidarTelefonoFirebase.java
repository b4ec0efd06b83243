/*
 * Screen where the user enters a phone number to validate. The field is prefilled first from the
 * "tlfValidar" extra and then from the saved "telefonoSinValidar" preference. The country picker
 * is set to the app's configured country and bound to the field. The continue button hands the
 * picker to a MultiActionClickListener built with 3. The recovery flag from the "recuperarPwd"
 * extra is stored in a public field, and the Up button closes the screen.
 */
package com.QuariMex.pulpiandroid;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.hbb20.CountryCodePicker;
import app.config.AppConfig;
import app.ui.AdaptadorBase;
import app.listeners3.MultiActionClickListener;

public class ValidarTelefonoFirebase extends Activity {


    public static final int DEFAULT_FLAG = 0;
    public boolean recuperarPwd;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_validar_telefono_firebase);

        ActionBar ab = getActionBar();

        if (ab != null){

            ab.show();

            ab.setDisplayHomeAsUpEnabled(true);

            ab.setTitle(getString(R.string.txtValidarTelefono));
        }

        phoneInput =(EditText) findViewById(R.id.editTextTelefono);

        continueButton=(Button)findViewById(R.id.buttonContinuar);

        // Removing the state list animator drops the button's default press and elevation
        // animation.
        continueButton.setStateListAnimator(null);

        Intent validar = getIntent();

        // Defaults to false when the caller sent no extra.
        recuperarPwd = validar.getBooleanExtra("recuperarPwd",false);

        if(validar.getStringExtra("tlfValidar")!=null) {

            phoneInput.setText(validar.getStringExtra("tlfValidar"));
        }

        // This runs after the extra is applied, so a non-empty saved number replaces any number
        // passed in the intent.
        if (!ApplicationService.appContext.getSharedPreferences(AdaptadorBase.getPreferencesName(), MODE_PRIVATE).getString("telefonoSinValidar","").equalsIgnoreCase("")){

            phoneInput.setText(ApplicationService.appContext.getSharedPreferences(AdaptadorBase.getPreferencesName(), MODE_PRIVATE).getString("telefonoSinValidar",""));
        }



        CountryCodePicker ccpS=((CountryCodePicker)findViewById(R.id.ccpNombre));

        final CountryCodePicker ccp = ((CountryCodePicker)findViewById(R.id.ccp));

        // The configured country code is lower-cased before it is passed to the picker as its name
        // code.
        ccp.setCountryForNameCode(AppConfig.countryInfo().getCountryCode().toLowerCase());

        // Binding the field lets the picker read and check the typed number against the selected
        // country.
        ccp.registerCarrierNumberEditText(phoneInput);

        continueButton.setOnClickListener(new MultiActionClickListener(3, this, ccp));

    }


    public EditText phoneInput;
    public Button continueButton;

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // The method returns true for every item, so all menu selections are consumed here, while
        // Home also finishes the activity.
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            default:
                break;
        }
        return true;
    }
}
