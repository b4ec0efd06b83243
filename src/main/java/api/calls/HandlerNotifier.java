/*
 * Forwards state changes to the owner's Handler as a message with what 1 and the boxed boolean as
 * obj, so they are handled on that handler's thread, not the caller's.
 */
package api.calls;

import android.os.Handler;

public final class HandlerNotifier implements StateNotifier.OnChangedListener {
    public final NotifierOwner owner;

    public HandlerNotifier(NotifierOwner notifierOwner) {
        this.owner = notifierOwner;
    }

    @Override
    public final void onChanged(boolean z) {
        Handler handler = this.owner.handler;
        handler.sendMessage(handler.obtainMessage(1, Boolean.valueOf(z)));
    }
}
