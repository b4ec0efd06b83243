/*
 * Keeps only the first of two radio buttons checked: each click checks the first and unchecks the
 * second if it was checked. The clicked view is ignored, so the result is the same whichever view
 * carries the listener.
 */
package app.listeners3;

import android.view.View;
import android.widget.RadioButton;

/**
 * Marca un botón y desmarca el otro.
 *
 */
public final class RadioButtonExclusiveClickListener implements View.OnClickListener {
    private final RadioButton firstButton;
    private final RadioButton secondButton;

    public RadioButtonExclusiveClickListener(RadioButton firstButton, RadioButton secondButton) {
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override
    public final void onClick(View view) {
        this.firstButton.setChecked(true);

        if (this.secondButton.isChecked()) {
            this.secondButton.setChecked(false);
        }
    }
}
