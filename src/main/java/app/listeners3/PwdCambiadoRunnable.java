/*
 * Starts ValidarEmail from PwdCambiadoActivity, passing true as the flag that
 * ValidarTelefonoMenuClickListener fills from recuperandoPassword.
 */
package app.listeners3;

import com.QuariMex.pulpiandroid.PwdCambiadoActivity;
import com.QuariMex.pulpiandroid.ValidarEmail;

public final class PwdCambiadoRunnable implements Runnable {

    public final PwdCambiadoActivity activity;

    public PwdCambiadoRunnable(PwdCambiadoActivity pwdCambiadoActivity) {
        this.activity = pwdCambiadoActivity;
    }

    @Override
    public final void run() {

        ValidarEmail.start(this.activity, true);
    }
}
