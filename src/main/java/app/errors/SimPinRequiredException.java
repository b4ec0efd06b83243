package app.errors;

/**
 * The SIM card is locked until its PIN is entered.
 */
public final class SimPinRequiredException extends Exception {
    public SimPinRequiredException() {
    }
}
