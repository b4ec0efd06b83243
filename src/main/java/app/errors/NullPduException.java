package app.errors;

/**
 * An SMS could not be sent because the system gave no PDU for it.
 */
public final class NullPduException extends Exception {
    public NullPduException() {
    }
}
