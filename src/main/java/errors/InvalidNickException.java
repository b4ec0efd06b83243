package errors;

/**
 * A nickname does not follow the rules for new users.
 */
public final class InvalidNickException extends Exception {
    public InvalidNickException() {
    }
}
