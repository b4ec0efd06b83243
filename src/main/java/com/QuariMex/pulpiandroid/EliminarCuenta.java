/*
 * Shows the account-deletion screen with a comments field, a confirm button and a back button,
 * gathered in an EliminarCuentaViews holder. Confirm passes the activity and the holder to
 * ConfirmDeleteClickListener, while back goes to CloseActivityClickListener.
 */
package com.QuariMex.pulpiandroid;

import android.os.Bundle;
import android.view.Menu;
import android.widget.Button;
import android.widget.EditText;

import com.QuariMex.ieduca.R;

import app.listeners3.BaseSessionActivity;
import app.listeners3.CloseActivityClickListener;

public class EliminarCuenta extends BaseSessionActivity {
	
	public EliminarCuentaViews views;

	public final class EliminarCuentaViews {
		public EditText comments;
		public Button confirmButton;
		public Button backButton;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eliminar_cuenta);
		// The holder is filled only once per instance, and later calls reuse the same views.
		if (this.views == null) {
            this.views = new EliminarCuentaViews();
            this.views.comments = findViewById(R.id.eliminarCuentaComentarios);
            this.views.confirmButton = findViewById(R.id.eliminarCuentaConfirmar);
            this.views.backButton = findViewById(R.id.eliminarCuentaVolver);
        }
        views.confirmButton.setOnClickListener(new ConfirmDeleteClickListener(this, views));
        views.backButton.setOnClickListener(new CloseActivityClickListener(this));
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
}
