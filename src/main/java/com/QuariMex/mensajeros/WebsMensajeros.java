/*
 * Shows one of four sections of link buttons, chosen by the "pantalla" string extra of the
 * launching intent, and wires every button in all four sections up front. Most buttons open a web
 * page through Ayuda.openHelp via the inner UrlClickListener; a few hand off to other listener
 * classes instead, each given an integer argument. The action bar is kept in a field so the
 * section branches can set its title after onCreate shows it.
 */
package com.QuariMex.mensajeros;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.appcompat.app.ActionBar;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.Ayuda;

import app.listeners3.BaseSessionActivity;
import handlers.ActivityClickListener;
import actions.AdminPickerListener;
import app.listeners.ClickDispatcher;

public class WebsMensajeros extends BaseSessionActivity {
    /**
     * Passed as the integer argument to AdminPickerListener and ActivityClickListener for the
     * Quiénes somos and Qué hacemos buttons; the Dona button gets ClickDispatcher with 1 instead.
     */
    public static final int NO_SCREEN = 0;
    public ActionBar actionBar;

    /**
     * Each instance keeps the URL it was built with, so one class serves every web link button;
     * the page opens with the outer activity as context.
     */
    public final class UrlClickListener implements View.OnClickListener {
        public String url;

        public UrlClickListener(String url) {
            this.url = url;
        }

        public final void onClick(View v) {
            Ayuda.openHelp(WebsMensajeros.this, this.url);
        }
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the ScrollView and Button lookups, which search this
        // content view.
        setContentView(R.layout.activity_webs_mensajeros);

        this.actionBar = getSupportActionBar();
        if (this.actionBar != null) {
            this.actionBar.show();
            this.actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The extra is compared with equalsIgnoreCase below, so for example "PARTICIPA" and
        // "participa" select the same section.
        String pantalla = getIntent().getStringExtra("pantalla");

        // All four sections are looked up whichever one is chosen, because every branch below
        // touches all of them.
        ScrollView btnsSobreNosotros = (ScrollView) findViewById(R.id.btnsSobreNosotros);
        ScrollView btnsQuienesSomos = (ScrollView) findViewById(R.id.btnsQuienesSomos);
        ScrollView btnsQueHacemos = (ScrollView) findViewById(R.id.btnsQueHacemos);
        ScrollView btnsParticipa = (ScrollView) findViewById(R.id.btnsParticipa);

        // Each branch sets the title and makes its own ScrollView VISIBLE while setting the other
        // three GONE, so one section shows and the hidden ones take no layout space. A value
        // matching none of the four names changes no visibility and no title, leaving whatever the
        // layout and theme provide.
        if (pantalla.equalsIgnoreCase("sobreNosotros")) {
            this.actionBar.setTitle("Sobre nosotros");
            btnsSobreNosotros.setVisibility(View.VISIBLE);
            btnsQuienesSomos.setVisibility(View.GONE);
            btnsQueHacemos.setVisibility(View.GONE);
            btnsParticipa.setVisibility(View.GONE);
        } else if (pantalla.equalsIgnoreCase("quienesSomos")) {
            this.actionBar.setTitle("Quiénes somos");
            btnsQuienesSomos.setVisibility(View.VISIBLE);
            btnsSobreNosotros.setVisibility(View.GONE);
            btnsQueHacemos.setVisibility(View.GONE);
            btnsParticipa.setVisibility(View.GONE);
        } else if (pantalla.equalsIgnoreCase("queHacemos")) {
            this.actionBar.setTitle("Qué hacemos");
            btnsQueHacemos.setVisibility(View.VISIBLE);
            btnsSobreNosotros.setVisibility(View.GONE);
            btnsQuienesSomos.setVisibility(View.GONE);
            btnsParticipa.setVisibility(View.GONE);
        } else if (pantalla.equalsIgnoreCase("participa")) {
            this.actionBar.setTitle("Participa");
            btnsParticipa.setVisibility(View.VISIBLE);
            btnsSobreNosotros.setVisibility(View.GONE);
            btnsQuienesSomos.setVisibility(View.GONE);
            btnsQueHacemos.setVisibility(View.GONE);
        }

        ((Button) findViewById(R.id.btnQuienesSomos)).setOnClickListener(new AdminPickerListener(this, NO_SCREEN));
        ((Button) findViewById(R.id.btnQueHacemos)).setOnClickListener(new ActivityClickListener(this, NO_SCREEN));
        ((Button) findViewById(R.id.btnNuestraHistoria)).setOnClickListener(new UrlClickListener("https://www.ong.example/quienes-somos/"));
        ((Button) findViewById(R.id.btnSobreMensajeros)).setOnClickListener(new UrlClickListener("https://www.ong.example/sobre-la-organizacion/"));
        ((Button) findViewById(R.id.btnPadreAngel)).setOnClickListener(new UrlClickListener("https://www.ong.example/saludo-fundador/"));
        ((Button) findViewById(R.id.btnEquipo)).setOnClickListener(new UrlClickListener("https://www.ong.example/equipo/"));
        ((Button) findViewById(R.id.btnReconocimientos)).setOnClickListener(new UrlClickListener("https://www.ong.example/premios/"));
        ((Button) findViewById(R.id.btnNuestroTrabajo)).setOnClickListener(new UrlClickListener("https://www.ong.example/nuestro-trabajo/"));
        ((Button) findViewById(R.id.btnEnEspaña)).setOnClickListener(new UrlClickListener("https://www.ong.example/actividades/"));
        ((Button) findViewById(R.id.btnEnMundo)).setOnClickListener(new UrlClickListener("https://www.ong.example/en-el-mundo/"));
        ((Button) findViewById(R.id.btnCampañasMomentos)).setOnClickListener(new UrlClickListener("https://www.ong.example/campanas-y-momentos"));
        ((Button) findViewById(R.id.btnMemorias)).setOnClickListener(new UrlClickListener("https://www.ong.example/memorias-anuales/"));
        ((Button) findViewById(R.id.btnMensajerosOds)).setOnClickListener(new UrlClickListener("https://www.ong.example/org/nosotros-y-los-ods/"));
        ((Button) findViewById(R.id.btnDona)).setOnClickListener(new ClickDispatcher(this, 1));
        ((Button) findViewById(R.id.btnLegados)).setOnClickListener(new UrlClickListener("https://www.ong.example/legados/"));
        ((Button) findViewById(R.id.btnEmpresas)).setOnClickListener(new UrlClickListener("https://www.ong.example/empresas/"));
        ((Button) findViewById(R.id.btnColes)).setOnClickListener(new UrlClickListener("https://www.ong.example/coles-solidarios/"));
        ((Button) findViewById(R.id.btnTrabaja)).setOnClickListener(new UrlClickListener("https://www.ong.example/trabaja-con-nosotros/"));
    }
}
