/*
 * Sets up the screen for choosing a country and entering an area code. onCreate shows the action
 * bar with an up button, warns when the environment flags contain testing, and starts loading
 * countries through a CountryLoadListener that receives this activity. A watcher on the area code
 * field toggles the send button, and the send button's click listener is given action 2, this
 * activity and that field.
 */
package com.QuariMex.pulpiandroid;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import app.listeners3.BaseSessionActivity;
import app.listeners3.CountryLoadListener;
import app.listeners3.EditTextButtonWatcher;
import app.listeners3.MultiActionClickListener;
import app.locator.ServiceLocator;
import model.Country;
import app.ui.CountryAdapter;

public class EditarPaisActivity extends BaseSessionActivity {
	
	public static final int DEFAULT_CODE = 0;
	
	public TextView countryNameView;
	public TextInputLayout areaLayout;
	public ArrayList<Country> countries;
	public CountryAdapter countryAdapter;
	public boolean areaCodeEnabled;
	public Button sendButton;
	public ListView countryList;
	public int selectedIndex;
	public Country selectedCountry;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editar_pais);

		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.show();
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setTitle(R.string.title_activity_editar_pais);
		}

		// A dialog tells the user that the testing environment is on.
		if (ServiceLocator.getAdapterBase().getEnvironmentFlags().contains("testing"))
			ApplicationService.showMessageDialog(this, "Entorno de testing activado");

		countryNameView = (TextView) findViewById(R.id.nombrePais);
		areaLayout = (TextInputLayout) findViewById(R.id.etAreaLayout);
		// Countries load asynchronously; onCreate itself never sets the countries or
		// countryAdapter fields.
		ServiceLocator.getConnectionService().loadCountries(new CountryLoadListener(this));

		// Save reads the area code field when it is tapped; it is enabled only while the field has text.
		String codigoArea = null;
		if (areaCodeEnabled) {
			EditText codAreaEditText = (EditText) findViewById(R.id.codArea);
			if (!codAreaEditText.getText().toString().isEmpty()) {
				sendButton.setEnabled(true);
				codigoArea = codAreaEditText.getText().toString();
			}
		}

		sendButton = (Button) findViewById(R.id.botonEnviarPais);
		EditText codArea = (EditText) findViewById(R.id.codArea);
		codArea.addTextChangedListener(new EditTextButtonWatcher(codArea, sendButton));
		// Action 2 is handed to the shared click listener together with the area code field.
		sendButton.setOnClickListener(new MultiActionClickListener(2, this, codArea));
	}
	
}
