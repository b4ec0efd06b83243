/*
 * Thread factory that names threads with a fixed prefix and a counter shared by every thread it
 * creates.
 */
package app.work;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import app.util.StringUtils2;

public final class WorkerThreadFactory implements ThreadFactory {
    public final boolean wmPrefix;
    public final AtomicInteger threadCount = new AtomicInteger(0);

    public WorkerThreadFactory(boolean wmPrefix) {
        this.wmPrefix = wmPrefix;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // incrementAndGet starts at 1, so names run WM.task-1, WM.task-2, and so on, or
        // androidx.work-1 onward when wmPrefix is false.
        return new Thread(runnable, StringUtils2.builder(wmPrefix ? "WM.task-" : "androidx.work-").append(threadCount.incrementAndGet()).toString());
    }
}
