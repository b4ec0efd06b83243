/*
 * Shows a menu of six buttons that each open a different web page through Ayuda.openHelp. Every
 * button gets its own UrlClickListener instance holding one URL, fixed when onCreate builds it, so
 * tapping a button opens the address it was wired with. The action bar is shown with an up arrow,
 * a title from string resources and a solid background colour.
 */
package com.QuariMex.dietacoherente;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.Ayuda;

import app.listeners3.BaseSessionActivity;
import resources.ResourceCompat;

public class DietaWebs extends BaseSessionActivity {

    public final class UrlClickListener implements View.OnClickListener {

        /**
         * Read at click time, not copied at construction; because the field is public and not
         * final, reassigning it before a click changes which page opens.
         */
        public String url;

        public UrlClickListener(String url) {
            this.url = url;
        }

        public final void onClick(View v) {
            // DietaWebs.this passes the outer activity, not the listener, as the context for
            // opening the page.
            Ayuda.openHelp(DietaWebs.this, url);
        }
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dieta_webs);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.textoServiciosMenuInicio));
            // The colour is resolved from resources and wrapped in a ColorDrawable, giving the bar
            // a flat fill in place of the theme's default background.
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.presionado)));
        }

        Button btnDietas = findViewById(R.id.btnDietas);
        Drawable icDietas = ResourceCompat.getDrawable(this, R.drawable.dhdietas);
        // The icon sits left of the button text at its intrinsic size; the same pattern repeats
        // for all six buttons.
        btnDietas.setCompoundDrawablesWithIntrinsicBounds(icDietas, null, null, null);
        btnDietas.setOnClickListener(new UrlClickListener("https://www.tienda.example/categoria-producto/menus-sanos-y-equilibrados/"));

        Button btnLibros = findViewById(R.id.btnLibros);
        Drawable icLibros = ResourceCompat.getDrawable(this, R.drawable.dhlibros);
        btnLibros.setCompoundDrawablesWithIntrinsicBounds(icLibros, null, null, null);
        btnLibros.setOnClickListener(new UrlClickListener("https://www.tienda.example/categoria-producto/libros/"));

        Button btnEbooks = findViewById(R.id.btnEbooks);
        Drawable icEbooks = ResourceCompat.getDrawable(this, R.drawable.dhebooks);
        btnEbooks.setCompoundDrawablesWithIntrinsicBounds(icEbooks, null, null, null);
        btnEbooks.setOnClickListener(new UrlClickListener("https://www.tienda.example/categoria-producto/ebooks/"));

        Button btnConsulta = findViewById(R.id.btnConsulta);
        Drawable icConsulta = ResourceCompat.getDrawable(this, R.drawable.dhconsulta);
        btnConsulta.setCompoundDrawablesWithIntrinsicBounds(icConsulta, null, null, null);
        btnConsulta.setOnClickListener(new UrlClickListener("https://www.tienda.example/categoria-producto/consulta-dietista-online/"));

        Button btnMarca = findViewById(R.id.btnMarca);
        Drawable icMarca = ResourceCompat.getDrawable(this, R.drawable.dhmarca);
        btnMarca.setCompoundDrawablesWithIntrinsicBounds(icMarca, null, null, null);
        btnMarca.setOnClickListener(new UrlClickListener("https://www.tienda.example/categoria-producto/marca-propia"));

        Button btnContacto = findViewById(R.id.btnContacto);
        Drawable icContacto = ResourceCompat.getDrawable(this, R.drawable.dhcontacto);
        btnContacto.setCompoundDrawablesWithIntrinsicBounds(icContacto, null, null, null);
        btnContacto.setOnClickListener(new UrlClickListener("https://www.tienda.example/contacto/"));
    }
}
