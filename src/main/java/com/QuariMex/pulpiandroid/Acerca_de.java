package com.QuariMex.pulpiandroid;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.IdResources;
import com.QuariMex.ieduca.R;

import app.listeners.ActionClickListener;
import app.listeners.ClickDispatcher;
import app.listeners3.BaseSessionActivity;
import app.listeners3.PoweredByClickListener;

public class Acerca_de extends BaseSessionActivity {

    public static final int ZERO = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acerca_de);
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.show();
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setTitle(R.string.title_activity_acerca_de);
        }

        TextView mostrarVersion = (TextView) findViewById(IdResources.textView2);
        // The version string is inserted into the R.string.version format, so that resource must
        // hold one string placeholder.
        String versionApp = ApplicationService.getAppVersion();
        mostrarVersion.setText(String.format(getResources().getString(R.string.version), versionApp));

        final TextView privacid = (TextView) findViewById(IdResources.tvPriv);
        final TextView conti = (TextView) findViewById(IdResources.tvCond);
        final TextView copyr = (TextView) findViewById(IdResources.copyright);
        final LinearLayout poweredby = (LinearLayout) findViewById(IdResources.poweredby);

        copyr.setText(String.format(getString(R.string.copyright), "Acme Soft"));
        poweredby.setOnClickListener(new PoweredByClickListener(this));

        privacid.setOnClickListener(new ClickDispatcher(this, 2));
        conti.setOnClickListener(new ActionClickListener(this, 2));
    }
}
