/*
 * Checkbox listener for CondicionesLegales that ties the accept button to the terms checkbox.
 * Unchecked disables the button, halves its alpha and sets the textoDeshabilitado text color;
 * checked re-enables it at full opacity with the textoBlanco color.
 */
package app.listeners3;

import android.widget.CompoundButton;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.CondicionesLegales;

/**
 * Listener para el evento de checkbox de términos y condiciones
 * Controla el botón de aceptar
 */
public final class TermsCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final CondicionesLegales activity;

    public TermsCheckedChangeListener(CondicionesLegales activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        CondicionesLegales activity = this.activity;
        // Both branches set all three properties, so the button's look always matches the latest
        // state, whatever it was before.
        if (!isChecked) {
            activity.acceptButton.setEnabled(false);
            activity.acceptButton.setAlpha(0.5f);
            activity.acceptButton.setTextColor(activity.getResources().getColor(R.color.textoDeshabilitado));
            return;
        }
        activity.acceptButton.setEnabled(true);
        activity.acceptButton.setAlpha(1.0f);
        activity.acceptButton.setTextColor(activity.getResources().getColor(R.color.textoBlanco));
    }
}
