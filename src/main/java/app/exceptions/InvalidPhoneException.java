package app.exceptions;

/**
 * A phone number given to a contact search does not have a valid form.
 */
public final class InvalidPhoneException extends Exception {
    public InvalidPhoneException() {
    }
}
