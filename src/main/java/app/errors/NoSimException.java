package app.errors;

/**
 * The phone has no usable SIM card, so SMS options are not offered.
 */
public final class NoSimException extends Exception {
    public NoSimException() {
    }
}
