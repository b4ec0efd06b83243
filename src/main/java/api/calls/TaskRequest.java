/*
 * Pairs a ResultListener with a TaskCompletionSource created per instance, so each request
 * completes its own task.
 */
package api.calls;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskRequest {
    public final TaskCompletionSource completionSource = new TaskCompletionSource();
    public final ResultListener listener;

    public TaskRequest(ResultListener listener) {
        this.listener = listener;
    }
}
