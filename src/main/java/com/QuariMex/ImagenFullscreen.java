/*
 * Shows the activity_imagen_fullscreen layout on top of BaseSessionActivity. The action bar is
 * shown with a black background, an empty title and an up arrow.
 */
package com.QuariMex;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.ActionBar;

import com.QuariMex.ieduca.R;

import app.listeners3.BaseSessionActivity;

public class ImagenFullscreen extends BaseSessionActivity {

	@Override
	public final void onBackPressed() {
		super.onBackPressed();
	}

	/** Called when the activity is first created. */
	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_imagen_fullscreen);

		ActionBar supportActionBar = getSupportActionBar();

		if (supportActionBar != null) {
			supportActionBar.show();
			supportActionBar.setTitle("");
			supportActionBar.setDisplayHomeAsUpEnabled(true);
			supportActionBar.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(final Menu menu) {
		// Returning true keeps the options menu enabled, but no items are added to it.
		return true;
	}
}
