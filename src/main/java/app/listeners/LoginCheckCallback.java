/*
 * Takes the answer to whether the derived account exists and branches on it. An existing account
 * is connected with an MD5 hash of the typed password and continues in LoginAuthCallback. A
 * missing account is registered and continues in LoginSuccessCallback. Exceptions in either branch
 * are only printed.
 */
package app.listeners;

import java.security.NoSuchAlgorithmException;

import app.callbacks.Callback;
import app.locator.ServiceLocator;
import interfaces.ConnectionService;
import app.session.SessionHelper;
import app.session.SessionManager;

public final class LoginCheckCallback implements Callback {

    public final LoginResultCallback parent;

    /**
     * account is the name without '@' built by LoginResultCallback; userCode, secret and token are
     * credential elements 0, 3 and 2.
     */
    public final String account;
    public final String userCode;
    public final String secret;
    public final String token;


    public LoginCheckCallback(final LoginResultCallback parent, final String account, final String userCode, final String secret, final String token) {
        super();
        this.parent = parent;
        this.account = account;
        this.userCode = userCode;
        this.secret = secret;
        this.token = token;
    }


    @Override
    public void onResult(Object accountExistsObj) {
        // The result arrives as an Object and is unboxed, so a null or non-Boolean value throws
        // here.
        boolean accountExists= (boolean)accountExistsObj;
        if (accountExists) {
            try {
                ((SessionHelper)ServiceLocator.sessionApi()).connect(this.account,
                        ((ConnectionService)ServiceLocator.getConnectionService()).md5(this.parent.activity.savedPassword),
                        new LoginAuthCallback(this));

            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return;
        }

        // The registration id is centroCode, a dot and the username with every '@' removed; for
        // example, centre c1 and user ana@x give c1.anax.
        try {
            // NOTE: this part is basically sign up
            ((SessionManager)ServiceLocator.accountService()).requestRegistration(this.parent.activity.centroCode + "." + this.parent.activity.savedUsername.replaceAll("@", ""),
                    this.parent.activity.savedUsername,
                    this.parent.activity.savedPassword, this.secret, this.token,
                    false, new LoginSuccessCallback(this));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
