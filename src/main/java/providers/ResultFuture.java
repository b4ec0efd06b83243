package providers;

/**
 * Supplies a value when asked.
 */
public interface ResultFuture {
    Object get();
}
