/*
 * Displays a fixed layout and shows the action bar with an up arrow; everything else on the screen
 * comes from the layout file.
 */
package com.QuariMex.ccqmx;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.QuariMex.ieduca.R;

import app.listeners3.BaseSessionActivity;

public class WebsCampestreQueretaro extends BaseSessionActivity {

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webs_campestre_queretaro);

        ActionBar actionBar = getSupportActionBar();
        // Skipped when the theme supplies no action bar.
        if (actionBar != null) {
            actionBar.show();
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
