package app.callbacks;

/**
 * Receives the result of an operation that finishes later, usually on another thread. The other
 * names the callers use for the same call end in onResult.
 */
public interface Callback<T> {

    void onResult(T result);

    default void accept(T result) {
        onResult(result);
    }

    default void onEvent(T result) {
        onResult(result);
    }

    default void call(T result) {
        onResult(result);
    }
}
