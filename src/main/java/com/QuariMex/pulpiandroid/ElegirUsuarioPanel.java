/*
 * Shows an account chooser: the action bar gets an up arrow and the title "Elegir cuenta", and an
 * Opener adapter built from this activity fills the list.
 */
package com.QuariMex.pulpiandroid;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import com.QuariMex.ieduca.R;

import app.listeners3.BaseSessionActivity;
import app.ui.Opener;

public class ElegirUsuarioPanel extends BaseSessionActivity {

	@Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elegir_usuario_panel);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
        	actionBar.show();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Elegir cuenta");
        }

        ListView lv = findViewById(R.id.lvUsuariosPanel);
        lv.setAdapter(new Opener(this));
    }

}
