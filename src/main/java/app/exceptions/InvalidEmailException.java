package app.exceptions;

/**
 * An email address does not have a valid form.
 */
public final class InvalidEmailException extends Exception {
    public InvalidEmailException() {
    }
}
