/*
 * Shows a static services screen: onCreate only sets the layout, and the options menu is inflated
 * and returned true so it is displayed.
 */
package com.QuariMex.pulpiandroid;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.QuariMex.ieduca.R;

public class ServiciosEmpresa extends Activity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.servicios_empresa);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.servicios_empresa, menu);
		return true;
	}

}
