package app.errors;

/**
 * The SIM card's state is unknown, so an SMS cannot be sent.
 */
public class SimUnknownStateException extends Exception {
    public SimUnknownStateException() {
    }
}
