/*
 * Enables the sign-in button and the mail-validation button of SeleccionMetodoRegistro only while
 * the given switch is on, and disables both when it is off.
 */
package app.listeners3;

import android.widget.CompoundButton;
import android.widget.Switch;

import com.QuariMex.pulpiandroid.SeleccionMetodoRegistro;

public final class SeleccionMetodoSwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SeleccionMetodoRegistro registro;
    public final Switch toggle;

    public SeleccionMetodoSwitchCheckListener(SeleccionMetodoRegistro registro, Switch toggle) {
        this.registro = registro;
        this.toggle = toggle;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The state is read from the stored switch, not from the isChecked argument, so the result
        // is correct only when this listener is attached to that same switch.
        if (this.toggle.isChecked()) {
            this.registro.signInButton.setEnabled(true);
            this.registro.btnValidarMail.setEnabled(true);
            return;
        }
        this.registro.signInButton.setEnabled(false);
        this.registro.btnValidarMail.setEnabled(false);
    }
}
