package app.listeners3;

import android.app.Activity;
import android.content.DialogInterface;

import app.api.ServerClient;
import app.database.ProfileStore;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.registry.AppRegistry;
import app.session.DialogHelper;
import app.session.SessionManager;

/**
 * Positive button of a "log out" confirmation: logs out as the profile screen does (progress
 * shown, sync state marked and re-enabled, session key cleared, local database recreated) and
 * then LogoutRunnable leaves for the main screen.
 */
public final class LogoutConfirmListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public LogoutConfirmListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        ((DialogHelper) ServiceLocator.getConnectionService()).show(this.activity);
        SessionManager sessionManager = (SessionManager) ServiceLocator.getAuthProvider();
        try {
            // A failure here is logged and does not stop the logout.
            sessionManager.markSynced();
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getLogger()).logError(e);
        }
        sessionManager.setSyncEnabled();
        ServerClient.sessionKey = null;
        ((ProfileStore) AppRegistry.getProfileStore()).recreateDatabase();
        this.activity.runOnUiThread(new LogoutRunnable(this.activity));
    }
}
