/*
 * UI-thread step after a password change. It always dismisses the progress dialog first. A nonzero
 * result shows the success toast and starts the main activity. A result of 0 shows the
 * wrong-current-password toast and enables submit again so the user can retry.
 */
package com.QuariMex.pulpiandroid;

import android.widget.Toast;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;

public final class PasswordChangeResultRunnable implements Runnable {

    public final PasswordChangeCallback parent;
    public final Integer result;

    public PasswordChangeResultRunnable(PasswordChangeCallback parent, Integer result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public final void run() {
        ApplicationService.dismissDialog(this.parent.parent.activity.progressDialog);
        // For example, 1 takes the success path and 0 the retry path; PasswordChangeCallback has
        // already cleared the stored hash when the result is 0.
        if (this.result != 0) {
            PwdCambiadoActivity activity = this.parent.parent.activity;
            activity.getClass();
            Toast.makeText(activity, R.string.textoCambioPwdCorrecto, Toast.LENGTH_LONG).show();
            activity.getClass();
            ApplicationService.startMainActivity(activity);
        } else {
            PwdCambiadoActivity activity = this.parent.parent.activity;
            activity.getClass();
            Toast.makeText(activity, R.string.textoPwdActualIncorrecta, Toast.LENGTH_LONG).show();
            this.parent.parent.activity.views.submitButton.setEnabled(true);
        }
    }
}
