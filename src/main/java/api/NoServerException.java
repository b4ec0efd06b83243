package api;

/**
 * No server of the app's backend could be reached for a request.
 */
public final class NoServerException extends Exception {
    public NoServerException(String message) {
        super(message);
    }
}
