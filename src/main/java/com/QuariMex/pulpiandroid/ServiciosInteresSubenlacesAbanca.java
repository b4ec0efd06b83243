/*
 * Builds a screen of external link buttons grouped into four scrollable panels, and the static
 * section chooses which panel is shown. onCreate inflates the layout, enables the up arrow when
 * there is an action bar, sets panel visibility from section, then wires each button. Most buttons
 * get a UrlClickListener holding a fixed address, while three get listener classes that receive
 * this activity instead. Every button gets the same left-hand icon. section is read only here, so
 * it must be assigned before the activity is created to have any effect.
 */
package com.QuariMex.pulpiandroid;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.appcompat.app.ActionBar;

import com.QuariMex.ieduca.R;

import app.listeners3.BaseSessionActivity;
import app.listeners3.ServiciosCarnesClickListener;
import ui.ServiciosPerecederosClickListener;
import app.listeners3.ServiciosPreciosClickListener;
import resources.ResourceCompat;

public class ServiciosInteresSubenlacesAbanca extends BaseSessionActivity {
    /**
     * Static, so one value is shared by every instance and read once per onCreate; null skips the
     * panel switch and leaves all four panels at the visibility the layout declares.
     */
    public static String section;

    /**
     * Inner rather than static so onClick can pass the enclosing activity to Ayuda.openHelp along
     * with the address; one instance is made per button, each keeping its own url.
     */
    public final class UrlClickListener implements View.OnClickListener {
        public String url;

        public UrlClickListener(final String url) {
            this.url = url;
        }

        @Override
        public final void onClick(final View v) {
            // Ayuda.openHelp receives the enclosing activity, not the clicked view, as context,
            // together with the address stored when this listener was built.
            Ayuda.openHelp(ServiciosInteresSubenlacesAbanca.this, this.url);
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up below; findViewById returns null for a
        // missing id and the first call made on that view would throw.
        setContentView(R.layout.activity_servicios_subenlaces_abanca);

        final ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme provides no action bar, so the up arrow
        // is only enabled when one exists.
        if (actionBar != null) {
            actionBar.show();
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        final ScrollView btnsInfoPreciosMercado = (ScrollView) findViewById(R.id.btnsInfoPreciosMercado);
        final ScrollView btnsInfoMeteo = (ScrollView) findViewById(R.id.btnsInfoMeteo);
        final ScrollView btnsAdministracion = (ScrollView) findViewById(R.id.btnsAdministracion);
        final ScrollView btnsInfoFinanciera = (ScrollView) findViewById(R.id.btnsInfoFinanciera);
        // Whenever section is non-null, exactly one panel ends up visible and the other three are
        // GONE; matching ignores case, so "METEO" selects the second panel.
        if(ServiciosInteresSubenlacesAbanca.section != null) {
            if(ServiciosInteresSubenlacesAbanca.section.equalsIgnoreCase("mercados")) {
                btnsInfoPreciosMercado.setVisibility(View.VISIBLE);
                btnsInfoMeteo.setVisibility(View.GONE);
                btnsAdministracion.setVisibility(View.GONE);
                btnsInfoFinanciera.setVisibility(View.GONE);
            } else if(ServiciosInteresSubenlacesAbanca.section.equalsIgnoreCase("meteo")) {
                btnsInfoPreciosMercado.setVisibility(View.GONE);
                btnsInfoMeteo.setVisibility(View.VISIBLE);
                btnsAdministracion.setVisibility(View.GONE);
                btnsInfoFinanciera.setVisibility(View.GONE);
            } else if(ServiciosInteresSubenlacesAbanca.section.equalsIgnoreCase("administracion")) {
                btnsInfoPreciosMercado.setVisibility(View.GONE);
                btnsInfoMeteo.setVisibility(View.GONE);
                btnsAdministracion.setVisibility(View.VISIBLE);
                btnsInfoFinanciera.setVisibility(View.GONE);
            } else {
                btnsInfoPreciosMercado.setVisibility(View.GONE);
                btnsInfoMeteo.setVisibility(View.GONE);
                btnsAdministracion.setVisibility(View.GONE);
                btnsInfoFinanciera.setVisibility(View.VISIBLE);
            }
        }

        Button button = (Button) findViewById(R.id.btnSilleda);
        // The four arguments are left, top, right, bottom, so the icon sits left of the label at
        // its intrinsic size; the same call is repeated for every button below.
        button.setCompoundDrawablesWithIntrinsicBounds(
                ResourceCompat.getDrawable( this, R.drawable.ic_subenlace ),
                null, null, null );
        button.setOnClickListener(new UrlClickListener("http://www.centralagropecuariadegalicia.es/index.php/es/cotizacions" ));

        button = (Button) findViewById(R.id.btnSantiago);
        button.setCompoundDrawablesWithIntrinsicBounds(
                ResourceCompat.getDrawable( this, R.drawable.ic_subenlace ),
                null, null, null );
        button.setOnClickListener(new UrlClickListener("http://santiagodecompostela.gal/casa_concello/mercado_gando.php?lg=cas" ));

        button = (Button) findViewById(R.id.btnSectorLacteo);
        button.setCompoundDrawablesWithIntrinsicBounds(
                ResourceCompat.getDrawable( this, R.drawable.ic_subenlace ),
                null, null, null );
        button.setOnClickListener(new UrlClickListener("https://fogga.xunta.gal/gl/sector_lacteo/observatorio_do_sector_lacteo/prezos_e_entregas_de_leite" ));

        button = (Button) findViewById(R.id.btnLeon);
        button.setCompoundDrawablesWithIntrinsicBounds(
                ResourceCompat.getDrawable( this, R.drawable.ic_subenlace ),
                null, null, null );
        button.setOnClickListener(new UrlClickListener("http://www.lonjadeleon.es/" ));

        button = (Button) findViewById(R.id.btnSalamanca);
        button.setCompoundDrawablesWithIntrinsicBounds(
                ResourceCompat.getDrawable( this, R.drawable.ic_subenlace ),
                null, null, null );
        button.setOnClickListener(new UrlClickListener("http://www.lasalina.es/Aplicaciones/GestorInter.jsp?prestacion=Lonja&funcion=BusquedaCotizacion" ));

        button = (Button) findViewById(R.id.btnFuturosCereales);
        button.setCompoundDrawablesWithIntrinsicBounds(
                ResourceCompat.getDrawable( this, R.drawable.ic_subenlace ),
                null, null, null );
        // This button and the next two take listeners that receive this activity instead of a
        // fixed address, so what a click opens is decided inside those classes.
        button.setOnClickListener(new ServiciosPreciosClickListener( this ));

        button = (Button) findViewById(R.id.btnFuturosCarnes);
        button.setCompoundDrawablesWithIntrinsicBounds(
                ResourceCompat.getDrawable( this, R.drawable.ic_subenlace ),
                null, null, null );
        button.setOnClickListener(new ServiciosCarnesClickListener( this ));

        button = (Button) findViewById(R.id.btnFuturosPerecederos);
        button.setCompoundDrawablesWithIntrinsicBounds(
                ResourceCompat.getDrawable( this, R.drawable.ic_subenlace ),
                null, null, null );
        button.setOnClickListener(new ServiciosPerecederosClickListener( this ));

        button = (Button) findViewById(R.id.btnAemet);
        button.setCompoundDrawablesWithIntrinsicBounds(
                ResourceCompat.getDrawable( this, R.drawable.ic_subenlace ),
                null, null, null );
        button.setOnClickListener(new UrlClickListener("https://www.meteogalicia.gal/web/inicio.action" ));

        button = (Button) findViewById(R.id.btnMeteoGal);
        button.setCompoundDrawablesWithIntrinsicBounds(
                ResourceCompat.getDrawable( this, R.drawable.ic_subenlace ),
                null, null, null );
        button.setOnClickListener(new UrlClickListener("http://www.aemet.es/es/portada" ));

        button = (Button) findViewById(R.id.btnMedrioRural);
        button.setCompoundDrawablesWithIntrinsicBounds(
                ResourceCompat.getDrawable( this, R.drawable.ic_subenlace ),
                null, null, null );
        button.setOnClickListener(new UrlClickListener("https://mediorural.xunta.gal/es/" ));

        button = (Button) findViewById(R.id.btnMinisterio);
        button.setCompoundDrawablesWithIntrinsicBounds(
                ResourceCompat.getDrawable( this, R.drawable.ic_subenlace ),
                null, null, null );
        button.setOnClickListener(new UrlClickListener("https://www.mapa.gob.es/es/" ));

        button = (Button) findViewById(R.id.btnSigpac);
        button.setCompoundDrawablesWithIntrinsicBounds(
                ResourceCompat.getDrawable( this, R.drawable.ic_subenlace ),
                null, null, null );
        button.setOnClickListener(new UrlClickListener("http://sigpac.mapa.gob.es/fega/visor/" ));

        button = (Button) findViewById(R.id.btnDialogoCivil);
        button.setCompoundDrawablesWithIntrinsicBounds(
                ResourceCompat.getDrawable( this, R.drawable.ic_subenlace ),
                null, null, null );
        button.setOnClickListener(new UrlClickListener("https://ec.europa.eu/agriculture/civil-dialogue-groups_es" ));

        button = (Button) findViewById(R.id.btnAbanca);
        button.setCompoundDrawablesWithIntrinsicBounds(
                ResourceCompat.getDrawable( this, R.drawable.ic_subenlace ),
                null, null, null );
        button.setOnClickListener(new UrlClickListener("https://www.abanca.com/es/" ));

        button = (Button) findViewById(R.id.btnAbancaAgro);
        button.setCompoundDrawablesWithIntrinsicBounds(
                ResourceCompat.getDrawable( this, R.drawable.ic_subenlace ),
                null, null, null );
        button.setOnClickListener(new UrlClickListener("https://www.abanca.com/es/empresas/abanca-agro/" ));

        button = (Button) findViewById(R.id.btnIbex);
        button.setCompoundDrawablesWithIntrinsicBounds(
                ResourceCompat.getDrawable( this, R.drawable.ic_subenlace ),
                null, null, null );
        button.setOnClickListener(new UrlClickListener("http://www.bolsamadrid.es/esp/aspx/Mercados/Precios.aspx?indice=ESI100000000&punto=indice" ));
    }

}
