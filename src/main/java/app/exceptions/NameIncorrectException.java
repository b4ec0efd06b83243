package app.exceptions;

/**
 * The server rejected the registration because the name is not valid (result code 10).
 */
public final class NameIncorrectException extends Exception {
    public NameIncorrectException() {
    }
}
