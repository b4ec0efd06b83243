/*
 * Completes the sign-up path after a missing account was registered. Any exception from
 * throwForResultCode counts as failure; the login screen is then reset with the wrong-credentials
 * message and the button is enabled again. Otherwise it fills the current user from the login
 * screen, restarts the session and clears contact data. It then sets the static loggedIn flag and
 * opens the contacts screen.
 */
package app.listeners;

import android.view.View;

import com.QuariMex.ieduca.LoginIEducaActivity;
import com.QuariMex.ieduca.R;

import app.callbacks.Callback;
import app.model.UserData;
import app.locator.ServiceLocator;
import app.session.ContactRepository;
import app.session.SessionManager;

public final class LoginSuccessCallback implements Callback<Integer> {

    public final LoginCheckCallback request;

    public LoginSuccessCallback(final LoginCheckCallback request) {
        this.request = request;
    }

    @Override
    public final void onResult(Integer result_code) {
        try {
            ((SessionManager)ServiceLocator.accountService()).throwForResultCode(result_code);
        }
        catch (Exception e) {
            e.printStackTrace();

            // This is the same reset as the null case in LoginResultCallback, so the user can edit
            // the fields and try again.
            final LoginIEducaActivity activity = this.request.parent.activity;
            activity.emptyFieldsWarning.setText(R.string.errorUsuarioPwdIncorrecto);
            activity.emptyFieldsWarning.setVisibility(View.VISIBLE);

            activity.loginProgress.setVisibility(View.GONE);
            activity.loginButton.setVisibility(View.VISIBLE);
            activity.loginButton.setText(R.string.acceder);

            activity.loginButton.setClickable(true);
            return;
        }

        final UserData currentUser = ((SessionManager)ServiceLocator.accountService()).currentUser();
        currentUser.intranetToken = request.userCode;

        currentUser.usuario = this.request.parent.activity.savedUsername;
        currentUser.password = this.request.parent.activity.savedPassword;
        currentUser.centerName = this.request.parent.activity.centroName;
        currentUser.centro = this.request.parent.activity.centroCode;

        ((SessionManager)ServiceLocator.accountService()).restartSession();

        ((ContactRepository)ServiceLocator.contactRepository()).cleanupDatabase(null);
        // Unlike LoginAuthCallback, this path sets the static loggedIn flag itself and does not
        // repeat registerRemote.
        SessionManager.loggedIn = true;
        LoginIEducaActivity.goToContacts(this.request.parent.activity);
    }
}
