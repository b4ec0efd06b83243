/*
 * Validates the change-PIN dialog and saves the new PIN when all three fields pass. Each field's
 * error label is shown or hidden on every click, so every error is reported at once instead of
 * stopping at the first. On success the PIN is stored, the dialog is closed, and a confirmation is
 * shown whose button finishes the activity.
 */
package app.listeners3;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.AdaptadorBase;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.NuevaTarjetaActivity;
import app.locator.ServiceLocator;

public final class PinChangeListener implements View.OnClickListener {
    public final NuevaTarjetaActivity activity;
    public final EditText currentPinField;
    public final EditText newPinField;
    public final EditText confirmPinField;
    public final TextView currentPinError;
    public final TextView newPinError;
    public final TextView confirmPinError;
    public final Dialog dialog;

    public PinChangeListener(NuevaTarjetaActivity nuevaTarjetaActivity, EditText editText, EditText editText2, EditText editText3, TextView textView, TextView textView2, TextView textView3, Dialog dialog) {
        this.activity = nuevaTarjetaActivity;
        this.currentPinField = editText;
        this.newPinField = editText2;
        this.confirmPinField = editText3;
        this.currentPinError = textView;
        this.newPinError = textView2;
        this.confirmPinError = textView3;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Any failing check sets this to true; the save runs only while it stays false.
        boolean z = false;
        String obj = this.currentPinField.getText().toString();
        String obj2 = this.newPinField.getText().toString();
        String obj3 = this.confirmPinField.getText().toString();
        // The current entry must equal the stored PIN exactly, compared as strings.
        boolean equals = ((AdaptadorBase) ServiceLocator.getPinStore()).getPin().equals(obj);
        // The empty test comes first, so an empty entry gets the empty-field message even when the
        // stored PIN is also empty and equals matched.
        if (obj.isEmpty() || !equals) {
            z = true;
            if (obj.isEmpty()) {
                this.currentPinError.setText(this.activity.getResources().getString(R.string.pinActualVacio));
            }
            else if (!equals) {
                this.currentPinError.setText(this.activity.getResources().getString(R.string.wrong_pin_code));
            }
            this.currentPinError.setVisibility(0);
        } else {
            this.currentPinError.setVisibility(8);
        }
        // Only emptiness is checked for the new PIN; its length and content are not.
        if (obj2.isEmpty()) {
            this.newPinError.setText(this.activity.getResources().getString(R.string.nuevoPinVacio));
            this.newPinError.setVisibility(0);
            z = true;
        } else {
            this.newPinError.setVisibility(8);
        }
        // The confirmation must equal the new PIN, e.g. new 1234 with confirmation 1243 shows the
        // label. The label keeps whatever text it already has. If both fields are empty they
        // match, but the empty new-PIN error still blocks the save.
        if (!obj3.equals(obj2)) {
            this.confirmPinError.setVisibility(0);
            z = true;
        } else {
            this.confirmPinError.setVisibility(8);
        }
        if (!z) {
            // If storing or building the confirmation throws, the dialog is cancelled and no
            // confirmation appears. The PIN stays saved if the failure came after setPin returned.
            try {
                ((AdaptadorBase) ServiceLocator.getPinStore()).setPin(obj2);
                this.dialog.dismiss();
                androidx.appcompat.app.AlertDialog.Builder alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(this.activity, R.style.AppThemeDialogs);
                alertBuilder.setTitle(this.activity.getResources().getString(R.string.tituloNuevoPinGuardado));
                alertBuilder.setMessage(this.activity.getResources().getString(R.string.nuevoPinGuardado));
                alertBuilder.setPositiveButton(this.activity.getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Accepting the confirmation closes the whole activity, not just the
                        // dialog.
                        activity.finish();
                    }
                });
                alertBuilder.show();
            } catch (Exception e) {
                this.dialog.cancel();
            }
        }
    }
}
