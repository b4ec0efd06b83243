/*
 * Chooses where to go after login. When the session's current user has id 0 and an account was
 * returned, it stamps that account with the login email, stores it as the profile in the session's
 * user store, saves it, and shows the restore-backup dialog. Otherwise it opens the
 * legal-conditions screen tagged as coming from login.
 */
package app.listeners3;

import android.content.Intent;

import com.QuariMex.pulpiandroid.CondicionesLegales;
import com.QuariMex.pulpiandroid.LoginActivity;

import app.session.SessionManager;
import app.database.ProfileStore;
import app.callbacks.AuthProvider;
import app.model.UserData;
import app.locator.ServiceLocator;

public final class LoginNavigationRunnable implements Runnable {
    public final LoginResultCallback owner;
    public final UserData account;

    public LoginNavigationRunnable(LoginResultCallback owner, UserData account) {
        this.owner = owner;
        this.account = account;
    }

    @Override
    public final void run() {
        if (((SessionManager) ServiceLocator.getAuthProvider()).currentUser().id == 0) {
            UserData usuario = account;
            if (usuario != null) {
                usuario.email = LoginActivity.userEmail;
                AuthProvider authProvider = ServiceLocator.getAuthProvider();
                UserData usuario2 = this.account;
                ProfileStore profileStore = (ProfileStore) ((SessionManager) authProvider).userStore;
                // The profile is replaced before saveProfile, so the saved data includes the email
                // set just above.
                profileStore.profile = usuario2;
                profileStore.saveProfile();
                LoginActivity.showRestoreBackupDialog(owner.login);
                // Returning here keeps the legal-conditions screen from opening as well.
                return;
            }
        }
        Intent intent = new Intent(owner.login, CondicionesLegales.class);
        intent.putExtra("FROM", "login");
        owner.login.startActivity(intent);
    }
}
