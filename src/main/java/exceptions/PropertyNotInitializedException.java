package exceptions;

/**
 * A value that had to be loaded before use (such as a company's offers) is still missing.
 */
public class PropertyNotInitializedException extends RuntimeException {
    public PropertyNotInitializedException() {
    }
}
