package app.listeners3;

/**
 * Runnable whose run method has an empty body and does nothing.
 */
public final class NoOpRunnable implements Runnable {

    public void run() {
    }

    public NoOpRunnable() {
    }
}
