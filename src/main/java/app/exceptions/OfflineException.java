package app.exceptions;

/**
 * Thrown, before any request starts, by operations that need the server while the device has no
 * connection.
 */
public final class OfflineException extends Exception {
    public OfflineException() {
        super("Sin conexión");
    }
}
