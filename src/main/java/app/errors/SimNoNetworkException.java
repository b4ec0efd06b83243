package app.errors;

/**
 * The SIM card is locked to another network, so an SMS cannot be sent.
 */
public class SimNoNetworkException extends Exception {
    public SimNoNetworkException() {
    }
}
