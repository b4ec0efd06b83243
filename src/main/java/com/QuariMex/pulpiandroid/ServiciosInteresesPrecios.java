/*
 * Shows commodity price links in three scrollable panels, one of which is picked by the static
 * section. onCreate inflates the layout, enables the up arrow when an action bar exists, and
 * chooses the visible panel. It then gives each button the shared left-hand icon and a
 * UrlClickListener holding a fixed address, and a click hands that address and this activity to
 * Ayuda.openHelp. section is read only during onCreate, so it has to be set before the activity
 * starts.
 */
package com.QuariMex.pulpiandroid;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.appcompat.app.ActionBar;

import com.QuariMex.ieduca.R;

import app.listeners3.BaseSessionActivity;
import resources.ResourceCompat;

public class ServiciosInteresesPrecios extends BaseSessionActivity {
    /**
     * Shared by all instances; null skips the panel switch, so the three panels keep the
     * visibility set in the layout.
     */
    public static String section;

    /**
     * Non-static inner class so onClick can reach the enclosing activity; each button gets its own
     * instance carrying its own url.
     */
    public final class UrlClickListener implements View.OnClickListener {
        public String url;

        public UrlClickListener(final String url) {
            this.url = url;
        }

        @Override
        public final void onClick(final View v) {
            // Passes the enclosing activity, not the clicked view, as the context along with the
            // stored address.
            Ayuda.openHelp(ServiciosInteresesPrecios.this, this.url);
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Every id looked up below must exist in this layout; otherwise findViewById returns null
        // and the next call on that view throws.
        setContentView(R.layout.activity_servicios_intereses_precios);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        final ScrollView btnsInfoPreciosCereales = (ScrollView) findViewById(R.id.btnsInfoPreciosCereales);
        final ScrollView btnsInfoPreciosCarnes = (ScrollView) findViewById(R.id.btnsInfoPreciosCarnes);
        final ScrollView btnsInfoPreciosPerecederos = (ScrollView) findViewById(R.id.btnsInfoPreciosPerecederos);
        // With a non-null section exactly one panel stays visible, matched ignoring case: "Carnes"
        // shows the second panel and hides the other two.
        if( ServiciosInteresesPrecios.section != null ) {
            if (ServiciosInteresesPrecios.section.equalsIgnoreCase("cereales")) {
                btnsInfoPreciosCereales.setVisibility(View.VISIBLE);
                btnsInfoPreciosCarnes.setVisibility(View.GONE);
                btnsInfoPreciosPerecederos.setVisibility(View.GONE);
            } else if (ServiciosInteresesPrecios.section.equalsIgnoreCase("carnes")) {
                btnsInfoPreciosCereales.setVisibility(View.GONE);
                btnsInfoPreciosCarnes.setVisibility(View.VISIBLE);
                btnsInfoPreciosPerecederos.setVisibility(View.GONE);
            } else {
                btnsInfoPreciosCereales.setVisibility(View.GONE);
                btnsInfoPreciosCarnes.setVisibility(View.GONE);
                btnsInfoPreciosPerecederos.setVisibility(View.VISIBLE);
            }
        }

        Button button = (Button) findViewById(R.id.btnAvena);
        // Arguments are left, top, right, bottom, so the icon is drawn left of the label at its
        // intrinsic bounds; each later button repeats this.
        button.setCompoundDrawablesWithIntrinsicBounds(
                ResourceCompat.getDrawable( this, R.drawable.ic_subenlace ),
                null, null, null );
        button.setOnClickListener(new UrlClickListener("https://es.investing.com/commodities/oats" ));

        button = (Button) findViewById(R.id.btnMaiz);
        button.setCompoundDrawablesWithIntrinsicBounds(
                ResourceCompat.getDrawable( this, R.drawable.ic_subenlace ),
                null, null, null );
        button.setOnClickListener(new UrlClickListener("https://es.investing.com/commodities/us-corn" ));

        button = (Button) findViewById(R.id.btnSoja);
        button.setCompoundDrawablesWithIntrinsicBounds(
                ResourceCompat.getDrawable( this, R.drawable.ic_subenlace ),
                null, null, null );
        button.setOnClickListener(new UrlClickListener("https://es.investing.com/commodities/us-soybeans" ));

        button = (Button) findViewById(R.id.btnTrigo);
        button.setCompoundDrawablesWithIntrinsicBounds(
                ResourceCompat.getDrawable( this, R.drawable.ic_subenlace ),
                null, null, null );
        button.setOnClickListener(new UrlClickListener("https://es.investing.com/commodities/us-wheat" ));

        button = (Button) findViewById(R.id.btnCerdo);
        button.setCompoundDrawablesWithIntrinsicBounds(
                ResourceCompat.getDrawable( this, R.drawable.ic_subenlace ),
                null, null, null );
        button.setOnClickListener(new UrlClickListener("https://es.investing.com/commodities/lean-hogs" ));

        button = (Button) findViewById(R.id.btnBovino);
        button.setCompoundDrawablesWithIntrinsicBounds(
                ResourceCompat.getDrawable( this, R.drawable.ic_subenlace ),
                null, null, null );
        button.setOnClickListener(new UrlClickListener("https://es.investing.com/commodities/feed-cattle" ));

        button = (Button) findViewById(R.id.btnLeche);
        button.setCompoundDrawablesWithIntrinsicBounds(
                ResourceCompat.getDrawable( this, R.drawable.ic_subenlace ),
                null, null, null );
        button.setOnClickListener(new UrlClickListener("https://es.investing.com/commodities/class-iii-milk-futures-contracts" ));

        button = (Button) findViewById(R.id.btnCacao);
        button.setCompoundDrawablesWithIntrinsicBounds(
                ResourceCompat.getDrawable( this, R.drawable.ic_subenlace ),
                null, null, null );
        button.setOnClickListener(new UrlClickListener("https://es.investing.com/commodities/us-cocoa" ));

        button = (Button) findViewById(R.id.btnCafe);
        button.setCompoundDrawablesWithIntrinsicBounds(
                ResourceCompat.getDrawable( this, R.drawable.ic_subenlace ),
                null, null, null );
        button.setOnClickListener(new UrlClickListener("https://es.investing.com/commodities/us-coffee-c" ));

        button = (Button) findViewById(R.id.btnMadera);
        button.setCompoundDrawablesWithIntrinsicBounds(
                ResourceCompat.getDrawable( this, R.drawable.ic_subenlace ),
                null, null, null );
        button.setOnClickListener(new UrlClickListener("https://es.investing.com/commodities/lumber" ));

        button = (Button) findViewById(R.id.btnZumoNaranja);
        button.setCompoundDrawablesWithIntrinsicBounds(
                ResourceCompat.getDrawable( this, R.drawable.ic_subenlace ),
                null, null, null );
        button.setOnClickListener(new UrlClickListener("https://es.investing.com/commodities/orange-juice" ));

        button = (Button) findViewById(R.id.btnAzucar);
        button.setCompoundDrawablesWithIntrinsicBounds(
                ResourceCompat.getDrawable( this, R.drawable.ic_subenlace ),
                null, null, null );
        button.setOnClickListener(new UrlClickListener("https://es.investing.com/commodities/us-sugar-no11" ));
    }

}
