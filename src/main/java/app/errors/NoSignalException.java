package app.errors;

/**
 * An SMS could not be sent because the phone has no signal.
 */
public class NoSignalException extends Exception {
    public NoSignalException() {
    }
}
