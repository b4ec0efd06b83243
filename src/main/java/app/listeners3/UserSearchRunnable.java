package app.listeners3;

import android.app.AlertDialog;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.MostrarUsuarioEncontradoActivity;

import app.callbacks.Callback;
import app.database.ProfileStore;
import app.locator.ServiceLocator;
import app.registry.AppRegistry;
import app.session.SessionManager;

/**
 * "It's me" on MostrarUsuarioEncontradoActivity, off the UI thread: the found account becomes the
 * stored profile and, when it was found by phone, the session logs in with that phone. The main
 * screen opens on success; a failed login shows the error.
 */
public final class UserSearchRunnable implements Runnable {

    public final MostrarUsuarioEncontradoActivity activity;

    public UserSearchRunnable(MostrarUsuarioEncontradoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserSearchRunnable.this.activity.progressDialog.show();
            }
        });
        SessionManager session = (SessionManager) ServiceLocator.sessionManager();
        ProfileStore store = (ProfileStore) AppRegistry.getProfileStore();
        store.profile = MostrarUsuarioEncontradoActivity.foundUser;
        store.saveProfile();
        if (MostrarUsuarioEncontradoActivity.foundByMail()) {
            finish(null);
            return;
        }
        session.login(MostrarUsuarioEncontradoActivity.identifier, new Callback<Exception>() {
            @Override
            public void onResult(Exception error) {
                UserSearchRunnable.this.finish(error);
            }
        });
    }

    public final void finish(final Exception error) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MostrarUsuarioEncontradoActivity activity = UserSearchRunnable.this.activity;
                ApplicationService.dismissDialog(activity.progressDialog);
                if (error == null) {
                    ApplicationService.startMainActivity(activity);
                    activity.finish();
                } else if (!activity.isFinishing()) {
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.tituloError)
                            .setMessage(R.string.errorComunicacionServidor)
                            .setNeutralButton(R.string.botonCerrar, null)
                            .show();
                }
            }
        });
    }
}
