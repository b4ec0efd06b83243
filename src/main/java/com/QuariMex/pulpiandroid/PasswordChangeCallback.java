package com.QuariMex.pulpiandroid;

import android.widget.Toast;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;

/**
 * Receives the outcome of PwdCambiadoActivity's password change task. Stored data is changed on
 * the calling thread before any UI work is posted with runOnUiThread. A successful call hands its
 * Integer result to PasswordChangeResultRunnable, which picks the message; errors are handled in
 * this class.
 */
public final class PasswordChangeCallback implements app.callbacks.DateCallback {

    public final PwdCambiadoActivity.PasswordChangeTask parent;

    public PasswordChangeCallback(PwdCambiadoActivity.PasswordChangeTask parent) {
        this.parent = parent;
    }

    @Override
    public final void onSuccess(Object value) {
        // The value must be a non-null Integer, because both the cast and the unboxing in the
        // comparison need it.
        Integer result = (Integer) value;
        // Here 0 is the failing case: a result of 0 clears the stored hash, while a result of 1
        // leaves it in place.
        if (result == 0) {
            PwdCambiadoActivity activity = this.parent.activity;
            int defaultError = PwdCambiadoActivity.DEFAULT_ERROR;
            activity.getClass();
            app.model.UserData userData = ((app.session.SessionManager) app.locator.ServiceLocator.getSessionManager()).currentUser();
            // When there is no current user, nothing is cleared or saved, but the result is still
            // forwarded.
            if (userData != null) {
                userData.passwordHash = null;
                ((app.database.ProfileStore) app.registry.AppRegistry.getProfileStore()).saveProfile();
            }
        }
        // Every result is forwarded, including 0, so the UI runnable handles both outcomes.
        this.parent.activity.runOnUiThread(new PasswordChangeResultRunnable(this, result));
    }

    @Override
    public final void onError(Exception exception) {
        PwdCambiadoActivity activity = this.parent.activity;
        int defaultError = PwdCambiadoActivity.DEFAULT_ERROR;
        activity.getClass();
        app.model.UserData userData = ((app.session.SessionManager) app.locator.ServiceLocator.getSessionManager()).currentUser();
        // Errors clear the stored password the same way a 0 result does, show the same
        // wrong-password toast and enable submit again.
        if (userData != null) {
            userData.passwordHash = null;
            ((app.database.ProfileStore) app.registry.AppRegistry.getProfileStore()).saveProfile();
        }
        this.parent.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // The progress dialog is dismissed before the toast, so the user can act again
                // once the toast appears.
                ApplicationService.dismissDialog(PasswordChangeCallback.this.parent.activity.progressDialog);
                PwdCambiadoActivity activity = PasswordChangeCallback.this.parent.activity;
                activity.getClass();
                Toast.makeText(activity, R.string.textoPwdActualIncorrecta, Toast.LENGTH_LONG).show();
                activity.views.submitButton.setEnabled(true);
            }
        });
    }
}
