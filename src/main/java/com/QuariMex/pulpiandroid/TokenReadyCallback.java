package com.QuariMex.pulpiandroid;

import android.app.AlertDialog;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;

import app.callbacks.Callback;
import app.listeners3.PhoneLookupCallback;
import app.locator.ServiceLocator;
import app.session.SessionManager;

/**
 * Second step of ValidarTlfFBAccountKitNuevo.startPhoneVerificationWithDialog: once the
 * validation token has come (a null result), looks up the user of the validated phone for
 * PhoneLookupCallback. A failure closes the wait dialog and shows an error.
 */
public final class TokenReadyCallback implements Callback {
    public final ValidarTlfFBAccountKitNuevo activity;

    public TokenReadyCallback(ValidarTlfFBAccountKitNuevo activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        if (result == null) {
            ApplicationService.dismissDialog(activity.progressDialog);
            String phone = ((SessionManager) ServiceLocator.getAuthProvider()).currentUser().phone;
            ((SessionManager) ServiceLocator.getAuthProvider()).fetchUserDirect(phone, new PhoneLookupCallback(activity, phone));
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ApplicationService.dismissDialog(activity.progressDialog);
                if (!activity.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.tituloError);
                    builder.setMessage(R.string.ErrorRecuperarPasswordTelefono);
                    builder.setNeutralButton(R.string.botonCerrar, null);
                    builder.show();
                }
            }
        });
    }
}
