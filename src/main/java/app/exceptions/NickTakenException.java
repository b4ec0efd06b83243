package app.exceptions;

/**
 * The server rejected the registration because the nick is already taken (result code 8).
 */
public final class NickTakenException extends Exception {
    public NickTakenException() {
    }
}
