package app.errors;

/**
 * The phone has no SIM card, so an SMS cannot be sent.
 */
public class SimNotPresentException extends Exception {
    public SimNotPresentException() {
    }
}
