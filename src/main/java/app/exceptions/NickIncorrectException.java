package app.exceptions;

/**
 * The server rejected the registration because the nick is not valid (result code 6).
 */
public final class NickIncorrectException extends Exception {
    public NickIncorrectException() {
    }
}
