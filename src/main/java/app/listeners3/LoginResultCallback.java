/*
 * Casts a login result to UserData and posts a LoginNavigationRunnable with it onto the
 * LoginActivity UI thread, so its view work runs there whatever thread delivers the result.
 */
package app.listeners3;

import com.QuariMex.pulpiandroid.LoginActivity;

import app.callbacks.Callback;
import app.model.UserData;

public final class LoginResultCallback implements Callback {
    public final LoginActivity login;

    public LoginResultCallback(LoginActivity loginActivity) {
        this.login = loginActivity;
    }

    @Override
    public final void onResult(Object user) {
        UserData user1 = (UserData) user;
        this.login.runOnUiThread(new LoginNavigationRunnable(this, user1));
    }
}
