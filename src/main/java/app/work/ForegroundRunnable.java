/*
 * Runnable that always completes the given completer exceptionally, with an IllegalStateException
 * stating that expedited work needs getForegroundInfo().
 */
package app.work;

import androidx.work.Worker;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

public final class ForegroundRunnable implements Runnable {
    public final Completer completer;
    public final Worker worker;

    public ForegroundRunnable(Worker worker, Completer completer) {
        this.worker = worker;
        this.completer = completer;
    }

    @Override
    public final void run() {
        try {
            // Throwing inside the try sends the exception to setException instead of letting it
            // escape on the running thread.
            throw new IllegalStateException("Expedited WorkRequests require a Worker to provide an implementation for \n `getForegroundInfo()`");
        } catch (Throwable th) {
            this.completer.setException(th);
        }
    }
}
