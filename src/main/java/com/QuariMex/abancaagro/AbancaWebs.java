/*
 * Builds a screen of four buttons, each given a left-side icon and a shared click behaviour that
 * opens the company subscriptions web view. The inner listener carries no per-button data, so
 * every button launches the same activity with the same fixed empresaId extra; only the icons
 * differ. onCreate must set the layout before the lookups, because each findViewById searches that
 * content view.
 */
package com.QuariMex.abancaagro;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.SuscripcionesEmpresaWebViewActivity;

import app.listeners3.BaseSessionActivity;
import resources.ResourceCompat;

public class AbancaWebs extends BaseSessionActivity {

    public final class SuscripcionesClickListener implements View.OnClickListener {
        public final void onClick(View v) {
            // Builds an explicit intent from the outer activity, so the new screen is pushed onto
            // this activity's task and Back returns here.
            Intent goSuscripcionesForestal = new Intent(AbancaWebs.this, SuscripcionesEmpresaWebViewActivity.class);
            goSuscripcionesForestal.putExtra("empresaId", "934215");
            startActivity(goSuscripcionesForestal);
        }
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_abanca_webs);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Button btnForestal = findViewById(R.id.btnForestal);
        Drawable icForestal = ResourceCompat.getDrawable(this, R.drawable.ic_forestal);
        // Passing the drawable as the first argument puts it to the left of the text, sized to its
        // own intrinsic width and height.
        btnForestal.setCompoundDrawablesWithIntrinsicBounds(icForestal, null, null, null);
        btnForestal.setOnClickListener(new SuscripcionesClickListener());

        Button btnAgrario = findViewById(R.id.btnAgrario);
        Drawable icAgrario = ResourceCompat.getDrawable(this, R.drawable.ic_agrario);
        btnAgrario.setCompoundDrawablesWithIntrinsicBounds(icAgrario, null, null, null);
        btnAgrario.setOnClickListener(new SuscripcionesClickListener());

        Button btnGanaderia = findViewById(R.id.btnGanaderia);
        Drawable icGanaderia = ResourceCompat.getDrawable(this, R.drawable.ic_ganaderia);
        btnGanaderia.setCompoundDrawablesWithIntrinsicBounds(icGanaderia, null, null, null);
        btnGanaderia.setOnClickListener(new SuscripcionesClickListener());

        Button btnVino = findViewById(R.id.btnVino);
        Drawable icVino = ResourceCompat.getDrawable(this, R.drawable.ic_vino);
        btnVino.setCompoundDrawablesWithIntrinsicBounds(icVino, null, null, null);
        btnVino.setOnClickListener(new SuscripcionesClickListener());
    }
}
