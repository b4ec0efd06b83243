/*
 * Validates the PIN creation dialog on each click and saves the PIN through the service adapter
 * when both entries match. It dismisses the dialog only after a successful save, so a
 * non-cancelable dialog stays open until then; every other outcome shows the error view instead.
 */
package com.QuariMex.pulpiandroid;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.AdaptadorBase;
import app.locator.ServiceLocator;

public final class PinConfirmClickListener implements View.OnClickListener {
	private final EditText pinConfirm;
	private final Dialog dialog;
	private final EditText pin;
	private final TextView error;

	public PinConfirmClickListener(EditText pinT, EditText pinconfirm1, Dialog dialog1, TextView error1) {

		pin = pinT;
		pinConfirm = pinconfirm1;
		dialog = dialog1;
		error = error1;

	}

	@Override
	public void onClick(View v) {
		// An empty first PIN only reveals the error view, keeping whatever text it already has.
		if (!pin.getText().toString().isEmpty()) {
			try {
				String pin = this.pin.getText().toString();
				String pinConfirm = this.pinConfirm.getText().toString();

				// The comparison ignores case, e.g. "abcd" and "ABCD" count as matching and "abcd"
				// is saved.
				if (pin.equalsIgnoreCase(pinConfirm)) {
					AdaptadorBase adaptador = (AdaptadorBase) ServiceLocator.obtenerAdaptador();
					adaptador.guardarPin(pin);
					dialog.dismiss();
				} else {
					error.setText("Los códigos no coinciden");
					error.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				error.setText("No se pudo guardar el código");
				error.setVisibility(View.VISIBLE);
			}
		} else {
			error.setVisibility(View.VISIBLE);
		}
	}
}
