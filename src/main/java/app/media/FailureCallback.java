package app.media;

import com.google.android.gms.tasks.OnFailureListener;

import app.callbacks.Callback;

/**
 * Passes a failed sign-in or Drive request, as its exception, to the wrapped callback.
 */
public final class FailureCallback implements OnFailureListener, Callback {
    public final Callback callback;

    public FailureCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(Exception e) {
        callback.onResult(e);
    }

    @Override
    public final void onResult(Object error) {
        callback.onResult(error);
    }
}
