package app.concurrent;

import java.util.concurrent.Executor;

/**
 * Gives the executor that queued work is handed to.
 */
public final class ExecutorHolder {

    public Executor executor;
}
