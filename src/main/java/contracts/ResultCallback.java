package contracts;

import app.callbacks.Callback;

/**
 * A Callback whose implementations receive the result in accept.
 */
public interface ResultCallback<T> extends Callback<T> {

    @Override
    void accept(T result);

    @Override
    default void onResult(T result) {
        accept(result);
    }
}
