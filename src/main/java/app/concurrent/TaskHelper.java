package app.concurrent;

/**
 * A result that background work completes later, and the types the work is queued with.
 */
public class TaskHelper {

    // Set by the first failure reported through a Completer.
    public volatile Throwable exception;
    // Set once, by FutureState, when the work completes (FutureState.NULL_RESULT for null).
    public volatile Object value;

    // A unit of queued work.
    public interface Task2 {
    }

    // Receives the outcome of queued work.
    public interface CompletionCallback {
    }

    /**
     * Completes the TaskHelper it belongs to.
     */
    public static final class Completer implements CompletionCallback {

        public TaskHelper this$0;

        // Only the first failure is kept. Returns whether this one was.
        public final boolean fail(Throwable error) {
            synchronized (this$0) {
                if (this$0.exception != null) {
                    return false;
                }
                this$0.exception = error;
                return true;
            }
        }
    }
}
