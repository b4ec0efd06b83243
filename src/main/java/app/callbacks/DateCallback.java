package app.callbacks;

import app.listeners.ResultCallback;

/**
 * The success-or-error callback under the name the session and group code use for it.
 */
public interface DateCallback<T> extends ResultCallback<T> {
}
