package app.errors;

/**
 * The SIM card is locked until its PUK is entered.
 */
public final class SimPukRequiredException extends Exception {
    public SimPukRequiredException() {
    }
}
