/*
 * Receives the result of a password change and casts it to UserData. It then posts a
 * CambiarPwdResultRunnable carrying that result to the CambiarPwd activity's UI thread.
 */
package app.listeners3;

import com.QuariMex.pulpiandroid.CambiarPwd;
import app.callbacks.Callback;
import app.model.UserData;

public final class CambiarPwdCallback implements Callback {

    public final CambiarPwd activity;

    public CambiarPwdCallback(CambiarPwd activarPerfil) {
        this.activity = activarPerfil;
    }

    @Override
    public void onResult(Object result) {
        final UserData userData = (UserData) result;

        activity.runOnUiThread(new CambiarPwdResultRunnable(this, userData));
    }
}
