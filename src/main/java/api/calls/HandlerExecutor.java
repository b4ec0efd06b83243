/*
 * Adapts an Android Handler to Executor: each execute posts the runnable to the handler, so tasks
 * run on that handler's thread.
 */
package api.calls;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class HandlerExecutor implements Executor {

    public final Handler handler;

    public HandlerExecutor(Handler handler2) {
        this.handler = handler2;
    }

    @Override
    public final void execute(Runnable runnable) {
        this.handler.post(runnable);
    }
}
