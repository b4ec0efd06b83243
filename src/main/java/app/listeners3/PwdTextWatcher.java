/*
 * Reacts to the four-character access PIN field on PwdAcceso and drives two flows through static
 * flags. When cancelHidden is set, it unlocks: a match with the stored password records the
 * activity time and returns result 1, and the screen finishes whether the PIN matched or not.
 * Otherwise it sets a new PIN in two steps. The first entry is kept in pendingPassword and a
 * second PwdAcceso is started to confirm it. A matching second entry saves the PIN, restarts the
 * session and returns result 1.
 */
package app.listeners3;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import app.locator.ServiceLocator;
import app.session.SessionManager;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.PwdAcceso;

import java.util.Date;

public final class PwdTextWatcher implements TextWatcher {

    public final PwdAcceso pwdAcceso;

    public PwdTextWatcher(PwdAcceso pwdAcceso) {
        this.pwdAcceso = pwdAcceso;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Sin implementación.
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Sin implementación.
    }

    @Override
    public final void afterTextChanged(Editable s) {

        // Runs only at exactly 4 characters, so shorter input is ignored.
        if (this.pwdAcceso.passwordField.length() == 4) {
            if (PwdAcceso.cancelHidden) {
                PwdAcceso activity = this.pwdAcceso;
                if (activity.passwordField.getText().toString().equals(activity.settings.accessPassword)) {
                    activity.settings.lastActivity = new
                            Date().getTime();

                    activity.setResult(1);
                    PwdAcceso.cancelHidden = false;
                    activity.finish();
                } else {
                    activity.finish();
                }
            } else {
                PwdAcceso activity = this.pwdAcceso;
                String value = activity.passwordField.getText().toString();
                // The static pendingPassword carries the first entry over to the confirming
                // instance; it is cleared only after a successful match.
                if (PwdAcceso.pendingPassword == null) {
                    Intent intent = new Intent();
                    PwdAcceso.pendingPassword = value;
                    intent.setClass(activity, PwdAcceso.class);
                    activity.startActivityForResult(intent, 0);
                } else {
                    if (value.equals(PwdAcceso.pendingPassword)) {
                        activity.settings.accessPassword = value;
                        activity.settings.lastActivity = (new Date()).getTime();
                        ((SessionManager) ServiceLocator.sessionManager()).restartSession();

                        activity.setResult(1);
                        PwdAcceso.pendingPassword = null;
                        activity.finish();
                    } else {
                        // On a mismatch the screen stays open and pendingPassword keeps the first
                        // entry.
                        Toast.makeText(activity, R.string.PwdNoCoinciden, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }
}
