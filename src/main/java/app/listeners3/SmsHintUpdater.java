/*
 * UI-thread step that fills in the SMS notice for PhoneValidationCallback. The first # in the
 * template becomes the SMS code and the first $ becomes the phone number; then the label is shown
 * and the button enabled.
 */
package app.listeners3;

import android.view.View;

import com.QuariMex.ieduca.R;

public final class SmsHintUpdater implements Runnable {

    public final PhoneValidationCallback owner;

    public SmsHintUpdater(PhoneValidationCallback phoneValidationCallback) {
        this.owner = phoneValidationCallback;
    }

    @Override
    public final void run() {
        // The $ is escaped because replaceFirst takes a regex, where a bare $ means end of input.
        String string = owner.screen.self.getResources().getString(R.string.avisoSMS).replaceFirst("#", owner.screen.smsCode).replaceFirst("\\$", owner.screen.phone);
        owner.screen.getClass();
        owner.statusView.setText(string);
        owner.statusView.setVisibility(View.VISIBLE);
        owner.actionButton.setEnabled(true);
    }
}
