/*
 * Cancels the PwdAcceso screen by clearing the static pendingPassword, which outlives the
 * activity, and then finishing the screen.
 */
package app.listeners3;

import android.view.View;

import com.QuariMex.pulpiandroid.PwdAcceso;

public final class PwdAccesoCancelListener implements View.OnClickListener {
    public final PwdAcceso pwdAcceso;


    public PwdAccesoCancelListener(PwdAcceso pwdAcceso) {
        this.pwdAcceso = pwdAcceso;
    }

    @Override
    public final void onClick(View v) {
        PwdAcceso.pendingPassword = null;
        this.pwdAcceso.finish();
    }
}
