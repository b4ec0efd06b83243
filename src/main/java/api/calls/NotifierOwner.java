package api.calls;

import android.os.Handler;

/**
 * Owner of the handler on whose thread the state changes reported by HandlerNotifier are
 * processed.
 */
public final class NotifierOwner {

    public final Handler handler;

    public NotifierOwner(Handler handler) {
        this.handler = handler;
    }
}
