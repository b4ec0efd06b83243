package app.listeners3;

import com.QuariMex.pulpiandroid.CambiarPwd;
import com.QuariMex.pulpiandroid.ValidarEmail;

import app.model.UserData;

/**
 * Password recovery by e-mail, once the server has mailed the code: opens CambiarPwd, which asks
 * for that code (kept in the user's token by ProfileFetchTask) and the new password, and finishes
 * the e-mail screen.
 */
public final class EmailValidatedRunnable implements Runnable {
    public final EmailValidationCallback owner;
    public final UserData user;

    public EmailValidatedRunnable(EmailValidationCallback owner, UserData user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public final void run() {
        ValidarEmail activity = this.owner.email;
        CambiarPwd.start(activity.self, this.user.email, this.user.token, true, true);
        activity.finish();
    }
}
