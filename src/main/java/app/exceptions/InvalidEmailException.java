package app.exceptions;

/**
 * An email address does not have a valid form. It is a ServiceException, so the e-mail screen's
 * catch of ServiceException reports it as an incorrect address.
 */
public final class InvalidEmailException extends ServiceException {
    public InvalidEmailException() {
    }
}
