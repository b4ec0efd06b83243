package app.auth;

/**
 * An SMS verification that was still being sent when the wait for it ran out.
 */
public final class DefaultAuthSession extends Exception {

    public DefaultAuthSession() {
    }
}
