package app.session;

import app.callbacks.Callback;

/**
 * Written by the sending thread and polled by LoginTask. done is set only after error.
 */
public final class ResultHolder implements Callback {
    public volatile boolean done = false;
    public Exception error = null;

    @Override
    public void onResult(Object o) {
        error = (Exception) o;
        done = true;
    }
}
