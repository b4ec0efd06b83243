package app.listeners;

/**
 * Receives either the result of an operation that finishes later or the exception that stopped
 * it. onResult and onFailure are other names for the same two calls. DateCallback is this same
 * callback under the name the session code uses.
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(Exception error);

    default void onResult(T result) {
        onSuccess(result);
    }

    default void onFailure(Exception error) {
        onError(error);
    }
}
