/*
 * Builds a menu of six service buttons, each with an icon on its left side. Four of them use
 * SectionClickListener, which writes a section key into the static
 * ServiciosInteresSubenlacesAbanca.section and then starts that activity, so the target reads its
 * section from the static field rather than from the Intent. The other two pass the click to
 * listeners built with this activity and a numeric code.
 */
package com.QuariMex.pulpiandroid;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.content.res.AppCompatResources;

import com.QuariMex.ieduca.R;

import handlers.ActivityClickListener;
import app.listeners.ClickDispatcher;
import app.listeners3.BaseSessionActivity;

public class ServiciosInteresAbanca extends BaseSessionActivity {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servicios_interes_abanca);
        // getSupportActionBar returns null when the theme provides no action bar, hence the check.
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.show();
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        final Button btnPreciosMercados = (Button) findViewById( R.id.btnPreciosMercados );
        Drawable iconoPreciosMercados = AppCompatResources.getDrawable(this, R.drawable.ic_precios_mercados);
        // The icon goes in the left slot at its intrinsic size; the top, right and bottom slots
        // stay empty.
        btnPreciosMercados.setCompoundDrawablesWithIntrinsicBounds(iconoPreciosMercados, null,null,null);
        btnPreciosMercados.setOnClickListener( new SectionClickListener("mercados"));


        final Button btnSubastas = (Button) findViewById( R.id.btnSubastas );
        Drawable iconoSubastas = AppCompatResources.getDrawable(this, R.drawable.ic_subastas);
        btnSubastas.setCompoundDrawablesWithIntrinsicBounds(iconoSubastas, null,null,null);
        // This button uses ActivityClickListener with code 12 instead of a section key.
        btnSubastas.setOnClickListener( new ActivityClickListener(this, 12));


        final Button btnMeteo = (Button) findViewById( R.id.btnMeteo );
        Drawable iconoMeteo = AppCompatResources.getDrawable(this, R.drawable.ic_meteo);
        btnMeteo.setCompoundDrawablesWithIntrinsicBounds(iconoMeteo, null,null,null);
        btnMeteo.setOnClickListener( new SectionClickListener("meteo"));

        final Button btnAdministrativo = (Button) findViewById( R.id.btnAdministracion );
        Drawable iconoAdministrativo = AppCompatResources.getDrawable(this, R.drawable.ic_administracion_abanca);
        btnAdministrativo.setCompoundDrawablesWithIntrinsicBounds(iconoAdministrativo, null,null,null);
        btnAdministrativo.setOnClickListener( new SectionClickListener("administracion"));

        final Button btnFinanciero = (Button) findViewById( R.id.btnFinanciero );
        Drawable iconoFinanciero = AppCompatResources.getDrawable(this, R.drawable.ic_euro);
        btnFinanciero.setCompoundDrawablesWithIntrinsicBounds(iconoFinanciero, null,null,null);
        btnFinanciero.setOnClickListener( new SectionClickListener("financiero"));

        final Button btnEventos = (Button) findViewById( R.id.btnEventos );
        Drawable iconoEventos = AppCompatResources.getDrawable(this, R.drawable.ic_calendar);
        btnEventos.setCompoundDrawablesWithIntrinsicBounds(iconoEventos, null,null,null);
        // This button uses ClickDispatcher with code 15.
        btnEventos.setOnClickListener(new ClickDispatcher(this, 15));
    }

    /**
     * An inner, non-static class, so it can use ServiciosInteresAbanca.this as the Intent context.
     */
    public final class SectionClickListener implements View.OnClickListener{
        public String s;

        public SectionClickListener(String s){
            this.s = s;
        }

        @Override
        public final void onClick(View v) {
            // The section must be written before startActivity, because the started screen reads
            // it from this static field. Each click overwrites it; for example, pressing meteo
            // after mercados leaves meteo.
            ServiciosInteresSubenlacesAbanca.section = s;
            Intent intent = new Intent(ServiciosInteresAbanca.this, ServiciosInteresSubenlacesAbanca.class);
            startActivity(intent);
        }
    }
}
