/*
 * Activity for the community menu: it sets its layout, titles the action bar with up navigation,
 * and attaches listeners to the btnViajes and btnPruebaProductos buttons, each listener built from
 * this activity and a fixed number.
 */
package com.QuariMex.redsenior;

import android.os.Bundle;
import android.widget.Button;

import com.QuariMex.ieduca.R;

import app.listeners.ActionClickListener;
import actions.AdminPickerListener;
import app.listeners3.BaseSessionActivity;

public class ClubRedSenior extends BaseSessionActivity
{

    public static final int CODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_red_senior);

        // The support action bar can be null, for example under a theme without one, so it is only
        // configured when present.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Comunidad Ejemplo");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Button viajesBtn = (Button) findViewById(R.id.btnViajes);
        viajesBtn.setOnClickListener(new ActionClickListener(this, 17));

        Button testProductosBtn = (Button) findViewById(R.id.btnPruebaProductos);
        testProductosBtn.setOnClickListener(new AdminPickerListener(this, 8));
    }
}
