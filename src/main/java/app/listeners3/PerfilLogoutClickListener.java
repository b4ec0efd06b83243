/*
 * Logs the user out from the profile screen after confirmation. The tap records an analytics event
 * and asks the user to confirm. Continuing shows a progress dialog, resets the session state,
 * rebuilds the local profile database and then hands the final logout step to the UI thread.
 * Cancel closes the dialog through CancelDialogListener.
 */
package app.listeners3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import app.api.ServerClient;
import app.container.AppContainer;
import app.registry.AppRegistry;
import app.logging.ErrorLogger;
import app.locator.ServiceLocator;
import app.database.ProfileStore;
import app.callbacks.AuthProvider;
import app.callbacks.Callback;
import interfaces.ConnectionService;
import app.session.DialogHelper;
import app.session.SessionManager;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.Perfil;

public final class PerfilLogoutClickListener implements View.OnClickListener {
    public final Perfil profile;

    public PerfilLogoutClickListener(Perfil profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View v) {
        profile.tracker.logEvent("sett_prof_logout");

        AlertDialog.Builder builder = new AlertDialog.Builder(profile);
        builder.setTitle(R.string.textoCerrarSesion);
        builder.setMessage(profile.getApplicationContext().getResources().getString(R.string.confirmaCerrarSesion));
        builder.setPositiveButton(R.string.botonContinuar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // This whole sequence runs on the thread that delivers dialog clicks, which is the
                // UI thread.
                ConnectionService connectionService = ServiceLocator.getConnectionService();
                Perfil perfil = PerfilLogoutClickListener.this.profile;
                ((DialogHelper) connectionService).show(perfil);
                AuthProvider authProvider = ServiceLocator.getAuthProvider();

                Callback callback = new Callback() {
                    @Override
                    public void onResult(Object result) {
                        Void ignored = (Void) result;
                        profile.runOnUiThread(new LogoutRunnable(profile));
                    }
                };

                SessionManager sessionManager = (SessionManager) authProvider;
                sessionManager.getClass();

                // A failure to mark the session as synced is logged and does not stop the logout.
                try {
                    sessionManager.markSynced();
                } catch (Exception e) {
                    ((ErrorLogger) ServiceLocator.getLogger()).logError(e);
                }
                sessionManager.setSyncEnabled();
                ((ServerClient) AppContainer.getServerClient()).getClass();
                // The session key is cleared before the database is recreated and before the
                // logout step runs.
                ServerClient.sessionKey = null;
                ((ProfileStore) AppRegistry.getProfileStore()).recreateDatabase();
                // The callback is invoked directly, its result is ignored, and LogoutRunnable is
                // handed to runOnUiThread.
                callback.onResult(null);
            }
        });
        // The no-argument listener cancels the dialog passed to its onClick, which is all this
        // button needs.
        builder.setNegativeButton(R.string.botonCancelar, new CancelDialogListener());
        builder.show();
    }
}
