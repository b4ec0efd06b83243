package app.listeners3;

import android.widget.Button;

import com.QuariMex.pulpiandroid.CambiarPwd;

import app.callbacks.Callback;
import app.invalidation.DispatchRunnable;

/**
 * Result of the e-mail confirmation started from CambiarPwd (SessionManager.sendVerification):
 * hands it, with the send button, to DispatchRunnable kind 1 on the UI thread.
 */
public final class PwdChangeWrapper implements Callback<Boolean> {

    public final CambiarPwd activity;
    public final Button button;

    public PwdChangeWrapper(CambiarPwd activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onResult(Boolean passwordChanged) {
        this.activity.runOnUiThread(new DispatchRunnable(this, passwordChanged, this.button, 1));
    }
}
