package app.persistence;

/**
 * Types used when reading the local event store.
 */
public interface Database {

    /**
     * Turns what a query returned (a Cursor) into the value the reader wants.
     */
    interface Function<T, R> {
        R apply(T value);
    }
}
