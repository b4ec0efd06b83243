package app.session;

import app.callbacks.Callback;

/**
 * The step of SessionManager.resolveSessionKey that receives the remote registration's
 * credentials: it keeps the session and the callback that VerificationUrlTask hands the
 * verification URL to.
 */
public abstract class SessionStep implements Callback<String[]> {
    public final SessionManager session;
    public final Callback<String> callback;

    public SessionStep(SessionManager session, Callback<String> callback) {
        this.session = session;
        this.callback = callback;
    }
}
