/*
 * Checked exception that can wrap a SecurityException with a message.
 */
package app.exceptions;

public final class AccessException extends Exception {
    public AccessException() {
    }

    public AccessException(String s, SecurityException e) {
        super(s, e);
    }
}
