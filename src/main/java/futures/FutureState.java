package futures;

import app.concurrent.TaskHelper;

/**
 * Completion of a TaskHelper: its value is set once, by compare-and-set, and then whoever waits
 * on it is woken. NULL_RESULT stands for a completed null result.
 */
public final class FutureState {
    public static final Object NULL_RESULT = new Object();
    public static final Helper helper = new Helper();

    public static final class Helper {
        public boolean compareAndSetValue(TaskHelper future, Object expect, Object update) {
            synchronized (future) {
                if (future.value != expect) {
                    return false;
                }
                future.value = update;
                return true;
            }
        }
    }

    public static void complete(TaskHelper future) {
        synchronized (future) {
            future.notifyAll();
        }
    }
}
