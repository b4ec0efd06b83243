package app.exceptions;

/**
 * A contact search was asked for with no user name, phone or e-mail.
 */
public final class EmptySearchException extends Exception {
    public EmptySearchException() {
    }
}
