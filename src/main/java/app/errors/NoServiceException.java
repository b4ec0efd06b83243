package app.errors;

/**
 * An SMS could not be sent because the phone has no network service.
 */
public final class NoServiceException extends Exception {
    public NoServiceException() {
    }
}
