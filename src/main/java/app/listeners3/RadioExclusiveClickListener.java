/*
 * Keeps a pair of radio buttons exclusive on click.
 */
package app.listeners3;

import android.view.View;
import android.widget.RadioButton;

public final class RadioExclusiveClickListener implements View.OnClickListener {
    public final RadioButton firstButton;
    public final RadioButton secondButton;

    public RadioExclusiveClickListener(RadioButton firstButton, RadioButton secondButton) {
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override
    public void onClick(View v) {
        // firstButton ends up checked whichever view was clicked, and secondButton is cleared only
        // if it was checked.
        firstButton.setChecked(true);
        if (secondButton.isChecked()) {
            secondButton.setChecked(false);
        }
    }
}
