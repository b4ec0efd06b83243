/*
 * On each click, calls the static ValidarEmail.start with the PwdCambiadoActivity given at
 * construction and the fixed flag true; the listener holds no other state and ignores the clicked
 * view.
 */
package app.listeners3;

import android.view.View;

import com.QuariMex.pulpiandroid.PwdCambiadoActivity;
import com.QuariMex.pulpiandroid.ValidarEmail;

/**
 * Click listener that opens {@code ValidarEmail} from
 * {@code PwdCambiadoActivity}.
 */
public final class PwdCambiadoForgotPwdClickListener implements View.OnClickListener {

    public final PwdCambiadoActivity activity;

    public PwdCambiadoForgotPwdClickListener(PwdCambiadoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ValidarEmail.start(this.activity, true);
    }
}
