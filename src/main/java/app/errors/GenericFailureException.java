package app.errors;

/**
 * The phone reported a generic failure while sending an SMS.
 */
public class GenericFailureException extends Exception {
    public GenericFailureException() {
    }
}
