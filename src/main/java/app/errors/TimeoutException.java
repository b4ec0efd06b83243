package app.errors;

/**
 * An operation gave no answer in time, or a session came back without an id.
 */
public final class TimeoutException extends Exception {
    public TimeoutException() {
    }

    public TimeoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
