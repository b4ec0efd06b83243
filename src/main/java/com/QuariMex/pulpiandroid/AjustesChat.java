/*
 * Shows the chat settings screen with an action bar that has an up arrow, plus two tappable rows.
 * The backup row gets an ActivityClickListener and the label-management row gets a
 * ClickDispatcher, each bound to this activity with its own integer code. An AnalyticsTracker is
 * created for the activity on every onCreate.
 */
package com.QuariMex.pulpiandroid;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;

import com.QuariMex.ieduca.IdResources;
import com.QuariMex.ieduca.R;

import handlers.ActivityClickListener;
import analytics.AnalyticsTracker;
import app.listeners.ClickDispatcher;
import app.listeners3.BaseSessionActivity;

public class AjustesChat extends BaseSessionActivity {

    public static final int ZERO = 0;
    public AnalyticsTracker settingsHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ajustes_chat);
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.show();
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setTitle(R.string.title_activity_ajusteschat);
        }
        settingsHelper = new AnalyticsTracker(this);
        RelativeLayout botonCopia = (RelativeLayout) findViewById(IdResources.botonCopiaSeguridad);
        botonCopia.setOnClickListener(new ActivityClickListener(this, 2));

        RelativeLayout botonGestionEt = (RelativeLayout) findViewById(IdResources.botonGestionEtiquetas);
        botonGestionEt.setOnClickListener(new ClickDispatcher(this, 3));
    }
}
