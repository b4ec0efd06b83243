/*
 * Handles the send-code click on the phone validation screen. It shows progress and starts a
 * session against the current user's endpoint, or against the configured default when there is no
 * user or the user has none. The recovery path passes false and PhoneRecoveryCallback, which leads
 * to the password reset. The normal path passes true and PhoneCheckCallback, which leads to a user
 * lookup. Any exception thrown along the way goes to the error logger and is not shown to the
 * user.
 */
package app.listeners2;

import android.view.View;

import com.QuariMex.pontevedra.ValidarTelefonoNuevo;

import app.config.AppConfig;
import app.logging.ErrorLogger;
import app.model.UserData;
import app.locator.ServiceLocator;
import app.session.SessionInitializer;
import app.session.SessionManager;

public final class SendCodeClickListener implements View.OnClickListener {
    public final ValidarTelefonoNuevo activity;

    public SendCodeClickListener(ValidarTelefonoNuevo validarTelefonoNuevo) {
        this.activity = validarTelefonoNuevo;
    }

    @Override
    public final void onClick(View view) {
        try {
            ValidarTelefonoNuevo validarTelefonoNuevo = this.activity;
            if (validarTelefonoNuevo.isRecovering) {
                validarTelefonoNuevo.showProgress();
                UserData current = ((SessionManager) ServiceLocator.getAuthProvider()).currentUser();
                // A null user and a user without an endpoint both fall back to AppConfig.
                String str = current == null ? null : current.endpoint;
                if (str == null) {
                    str = AppConfig.getInstance().getEndpoint();
                }
                SessionInitializer sessionInitializer = (SessionInitializer) ServiceLocator.getApiService();
                sessionInitializer.getClass();
                SessionInitializer.start(false, validarTelefonoNuevo, str, new PhoneRecoveryCallback(validarTelefonoNuevo), null);
                return;
            }
            validarTelefonoNuevo.showProgress();
            UserData current2 = ((SessionManager) ServiceLocator.getAuthProvider()).currentUser();
            String str2 = current2 == null ? null : current2.endpoint;
            if (str2 == null) {
                str2 = AppConfig.getInstance().getEndpoint();
            }
            SessionInitializer sessionInitializer2 = (SessionInitializer) ServiceLocator.getApiService();
            sessionInitializer2.getClass();
            // This branch differs from the recovery branch only in the first argument and the
            // callback.
            SessionInitializer.start(true, validarTelefonoNuevo, str2, new PhoneCheckCallback(validarTelefonoNuevo), null);
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
        }
    }
}
