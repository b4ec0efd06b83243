/*
 * Shows a suggestion form and hands the send button a SuggestionSender built from this activity
 * and the email and suggestion fields. The options menu is enabled but has no items.
 */
package com.QuariMex.pulpiandroid;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.widget.Button;
import android.widget.EditText;

import com.QuariMex.ieduca.IdResources;
import com.QuariMex.ieduca.R;

import app.listeners3.SuggestionSender;

public class Ayudanos extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ayudanos);
        EditText sug = (EditText) findViewById(IdResources.etSugerencia);
        EditText mail = (EditText) findViewById(IdResources.etIntroduceMail);
        ((Button) findViewById(IdResources.botonEnviar)).setOnClickListener(new SuggestionSender(this, mail, sug));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

}
