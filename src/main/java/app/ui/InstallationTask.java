/*
 * Runs one of two jobs depending on mode: a nonzero mode asks the FirebaseInstallations owner for
 * its token, and mode 0 syncs the signed-in user's push registration with the server. In mode 0
 * the token is refreshed first, then pushState picks register or unregister. The outcome is stored
 * on the user and saved through the profile store. Exceptions inside that sync are logged rather
 * than thrown.
 */
package app.ui;

import android.content.Context;

import app.api.ServerClient;
import app.database.ProfileStore;
import app.container.AppContainer;
import app.logging.ErrorLogger;
import app.model.UserData;
import app.registry.AppRegistry;
import app.session.SessionManager;
import app.locator.ServiceLocator;

import com.google.firebase.installations.FirebaseInstallations;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;

import java.util.Calendar;

/**
 * A nonzero mode treats owner as a FirebaseInstallations and refreshes its installation entry;
 * mode 0 treats owner as a PushNotifier and syncs push registration. The meaning of force differs between the
 * two.
 */
public final class InstallationTask implements Runnable
{
    public final Object owner;
    public final boolean force;
    public final int mode;
    
    public InstallationTask(final int mode, final Object owner, final boolean force) {
        this.mode = mode;
        this.owner = owner;
        this.force = force;
    }
    
    @Override
    public void run() {
        final int mode = this.mode;
        if (mode != 0) {
            // Refreshes the installation entry and its auth token, forced or when due, through
            // the library's public API.
            ((FirebaseInstallations) this.owner).getToken(this.force);
            return;
        }
        // This cast runs before the try block, so an owner of the wrong type throws
        // ClassCastException to the caller instead of being logged.
        final PushNotifier pushNotifier = (PushNotifier)this.owner;
        final boolean force2 = this.force;
        pushNotifier.getClass();
        try {
            final UserData currentUser = ((SessionManager)ServiceLocator.session()).currentUser();
            // With no session user, or a user whose id is 0, nothing is sent or saved.
            if (currentUser == null || currentUser.id == 0) {
                return;
            }
            if (force2) {
                // In this mode, force works by clearing the stored token before refreshToken runs.
                currentUser.token = null;
            }
            PushNotifier.refreshToken(currentUser);
            final int status = currentUser.pushState;
            // State 1 registers and state 2 unregisters; any other value does nothing. Both
            // branches reset the state to 0, so a later run repeats nothing until the state is set
            // again.
            if (status == 1) {
                ((ServerClient)AppContainer.getDataSource()).registerPush(currentUser.token);
                currentUser.pushState = 0;
                // Expiry is the current Unix time in seconds plus 86400, one day ahead; for
                // example, 1,000,000 becomes 1,086,400.
                currentUser.pushExpires = (int)(Calendar.getInstance().getTimeInMillis() / 1000L) + 86400;
                ((ProfileStore)AppRegistry.getProfileStore()).updatePush();
                ((ErrorLogger)ServiceLocator.logger()).getClass();
                final Context context = ApplicationService.context;
            }
            else if (status == 2) {
                ((ServerClient)AppContainer.getDataSource()).unregisterPush(currentUser.token);
                currentUser.pushState = 0;
                currentUser.pushExpires = 0;
                // Unregistering also zeroes the expiry and drops the token before the change is
                // saved.
                currentUser.token = null;
                ((ProfileStore)AppRegistry.getProfileStore()).updatePush();
                ((ErrorLogger)ServiceLocator.logger()).getClass();
                final Context context = ApplicationService.context;
            }
        }
        catch (final Exception ex2) {
            ((ErrorLogger)ServiceLocator.logger()).log(ex2);
        }
    }
}
