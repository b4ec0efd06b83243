package app.errors;

/**
 * The app's server answered with an error code, or its answer could not be read.
 */
public final class ApiException extends Exception {
    public ApiException() {
    }

    public ApiException(String message) {
        super(message);
    }
}
