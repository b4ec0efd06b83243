/*
 * Checked exception for service failures, with an optional detail message.
 */
package app.exceptions;

public class ServiceException extends Exception {
    public ServiceException() {
    }

    public ServiceException(String s) {
        super(s);
    }
}
