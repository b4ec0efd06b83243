package app.listeners3;

import android.util.Log;

import app.callbacks.Callback;

/**
 * Success callback of a background request whose result needs nothing more. Kind 0 follows the
 * deletion of an old Drive backup and logs it; other kinds (email alert flags saved) ignore it.
 */
public final class ClearCallback implements Callback {
    public final int kind;

    public ClearCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onResult(Object result) {
        if (kind == 0) {
            Log.d("BackupActivity", "Archivo eliminado -> " + result);
        }
    }
}
