/*
 * Lets the literal centre text tokapp stand in for a centre code. On any focus change, an empty
 * centroCode is set to tokapp when the centre field holds exactly that text.
 */
package app.listeners;

import android.view.View;

import com.QuariMex.ieduca.LoginIEducaActivity;

public final class LoginFocusListener implements View.OnFocusChangeListener {

    public final LoginIEducaActivity activity;
    public LoginFocusListener(LoginIEducaActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(final View view, final boolean b) {
        // The code is set only when none exists yet, so a code chosen some other way is kept.
        // Since LoginTextWatcher clears the code on each edit, typing tokapp and then moving focus
        // sets it again.
        if ((this.activity.centroCode == null || this.activity.centroCode.equals(""))
                && this.activity.centroField.getText().toString().equals("tokapp")) {
            this.activity.centroCode = "tokapp";
        }
        if (b) {
            return;
        }
        if (this.activity.centroCode != null && !this.activity.centroCode.equals("")) {
            return;
        }
    }
}
