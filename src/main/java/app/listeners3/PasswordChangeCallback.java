/*
 * Result handler for the CambiarPwd request. Success zeroes the current user's lastContactsUpdate
 * and hands the screen update to CambiarPwdSuccessRunnable on the UI thread; failure re-enables
 * the send button and shows a server error dialog.
 */
package app.listeners3;

import android.app.AlertDialog;
import android.widget.Button;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.CambiarPwd;

import java.util.Objects;

import app.callbacks.DateCallback;
import app.database.ContactStore;
import app.database.ProfileStore;
import app.model.UserData;
import app.registry.AppRegistry;
import app.locator.ServiceLocator;
import app.session.SessionManager;

/**
 * Callback del cambio de contraseña
 */
public final class PasswordChangeCallback implements DateCallback {

    public final CambiarPwd activity;

    public PasswordChangeCallback(CambiarPwd activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        ((ContactStore) AppRegistry.getContactStore()).getClass();
        UserData user = ((SessionManager) ServiceLocator.getSessionManager()).currentUser();
        // When currentUser returns null, resetting and saving the profile are skipped, but the
        // success runnable is posted either way.
        if (user != null) {
            user.lastContactsUpdate = 0;
            ((ProfileStore) AppRegistry.getProfileStore()).saveProfile();
        }
        this.activity.runOnUiThread(new CambiarPwdSuccessRunnable(this));
    }

    @Override
    public void onError(Exception e) {
        ((Button) this.activity.findViewById(R.id.botonEnviar)).setEnabled(true);
        // Unlike onSuccess, onError touches views without runOnUiThread, so it must be called on
        // the UI thread.
        new AlertDialog.Builder(Objects.requireNonNull(this.activity)).setTitle(R.string.tituloError).setMessage(R.string.errorComunicacionServidor).setNeutralButton(R.string.botonCerrar, null).show();
    }
}
