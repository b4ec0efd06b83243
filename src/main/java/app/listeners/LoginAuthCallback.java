/*
 * Finishes login for an account that already exists. After connect reports success, it copies the
 * intranet code, username, password, centre name and centre code into the current user, then
 * restarts the session and clears contact data. It then repeats the remote registration with no
 * result callback and opens the contacts screen. All of these values come from the
 * LoginCheckCallback that created it.
 */
package app.listeners;

import com.QuariMex.ieduca.LoginIEducaActivity;

import app.callbacks.DateCallback;
import app.model.UserData;
import app.locator.ServiceLocator;
import app.session.ContactRepository;
import app.session.SessionHelper;
import app.session.SessionManager;

public final class LoginAuthCallback implements DateCallback<Integer> {
    public final LoginCheckCallback request;

    public LoginAuthCallback(final LoginCheckCallback request) {
        this.request = request;
    }

    @Override
    public final void onSuccess(Integer result) {
        final SessionManager session_manager = ((SessionManager)ServiceLocator.accountService());
        final UserData currentUser = session_manager.currentUser();
        // userCode is element 0 of the credential array that LoginResultCallback received.
        currentUser.intranetToken = request.userCode;

        currentUser.usuario = this.request.parent.activity.savedUsername;
        currentUser.password = this.request.parent.activity.savedPassword;
        currentUser.centerName = this.request.parent.activity.centroName;
        currentUser.centro = this.request.parent.activity.centroCode;

        ((SessionManager)ServiceLocator.accountService()).restartSession();

        ((ContactRepository)ServiceLocator.contactRepository()).cleanupDatabase(null);

        ((SessionHelper)ServiceLocator.sessionApi()).registerRemote(request.parent.activity.centroCode, request.parent.activity.savedUsername, request.parent.activity.savedPassword, false, null);
        LoginIEducaActivity.goToContacts(this.request.parent.activity);

    }

    @Override
    public final void onError(Exception exc) {

    }
}
