/*
 * Shows the offer screen with the action bar and Up navigation enabled. It puts a start-side icon
 * on each of its two buttons and attaches a listener to each: ClickDispatcher with 10 on the web
 * button and ActionClickListener with 13 on the appointment button.
 */
package com.QuariMex.pulpiandroid;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Button;

import com.QuariMex.ieduca.IdResources;
import com.QuariMex.ieduca.R;

import app.listeners.ActionClickListener;
import app.listeners.ClickDispatcher;
import app.listeners3.BaseSessionActivity;
import resources.ResourceCompat;

public class OfertaFinancieraAbanca extends BaseSessionActivity {

    public static final int DEFAULT_FLAGS = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_oferta_financiera_abanca);

        // Uses the platform action bar, which is null when the theme provides none, so the null
        // check skips it safely.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.show();
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Click para ir a la web de la oferta
        Button botonWeb = (Button) findViewById(IdResources.btnOfertaFinanciera);
        // The icon is placed on the left edge of the button with its own intrinsic size.
        Drawable web = ResourceCompat.getDrawable(this, R.drawable.ic_web);
        botonWeb.setCompoundDrawablesWithIntrinsicBounds(web, null, null, null);
        botonWeb.setOnClickListener(
            new ClickDispatcher(this, 10)
        );

        // Click para pedir cita
        Button botonCita = (Button) findViewById(IdResources.btnPedirCita);
        Drawable calendario = ResourceCompat.getDrawable(this, R.drawable.ic_calendar);
        botonCita.setCompoundDrawablesWithIntrinsicBounds(calendario, null, null, null);
        botonCita.setOnClickListener(
            new ActionClickListener(this, 13)
        );
    }
}
