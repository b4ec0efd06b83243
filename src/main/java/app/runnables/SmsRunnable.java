package app.runnables;

import com.QuariMex.pulpiandroid.ValidarTelefono;

import app.callback.StateCallback;
import app.config.AppConfig;
import app.locator.ServiceLocator;
import app.model.UserData;
import app.session.SessionInitializer;
import app.session.SessionManager;

/**
 * Password recovery on ValidarTelefono (kind 9): shows the wait dialog and sends the recovery SMS
 * for the user's phone, or the SIM's when the user has none. StateCallback kind 6 takes the result.
 */
public final class SmsRunnable implements Runnable {
    public final ValidarTelefono activity;
    public final int kind;

    public SmsRunnable(ValidarTelefono activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.showProgress();
        UserData userData = ((SessionManager) ServiceLocator.sessionManager()).currentUser();
        String phone = userData == null ? null : userData.phone;
        if (phone == null) {
            phone = AppConfig.getInstance().getPhone();
        }
        SessionInitializer.start(false, activity, phone, new StateCallback(activity, 6), null);
    }
}
