/*
 * Handles the Boolean result of a leave group request from EditarGrupos and dismisses the
 * connection service in both cases. True sets result 1, finishes the screen and shows a short
 * leaving toast; false shows a long error toast and leaves the screen open.
 */
package com.QuariMex.pulpiandroid;

import android.widget.Toast;

import com.QuariMex.ieduca.R;

import app.locator.ServiceLocator;
import app.callbacks.Callback;

public final class LeaveGroupCallback implements Callback {
	public final EditarGrupos editarGrupos;

	public LeaveGroupCallback(EditarGrupos editarGrupos) {
		this.editarGrupos = editarGrupos;
	}

	@Override
	public final void onResult(Object result) {
		if((Boolean)result) {
			ServiceLocator.getConnectionService().dismiss();
			editarGrupos.setResult(1);
			editarGrupos.finish();
			Toast.makeText(editarGrupos.getBaseContext(), R.string.textoSaliendoDelGrupo, Toast.LENGTH_SHORT).show();
		} else {
			ServiceLocator.getConnectionService().dismiss();
    		Toast.makeText(editarGrupos.getBaseContext(), R.string.errorAlSalirDelGrupo, Toast.LENGTH_LONG).show();
		}
	}
}
