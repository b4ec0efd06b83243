/*
 * Counterpart of ScrollLockListener: on any touch, it lets the parent of the responder's message
 * view intercept touch events again. Returning false leaves the event unconsumed.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.QuariMex.tokappschool.ResponderMensaje;

public final class ScrollReleaseListener implements View.OnTouchListener {
    public final ResponderMensaje responder;

    public ScrollReleaseListener(ResponderMensaje responderMensaje) {
        this.responder = responderMensaje;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.responder.messageView.getParent().requestDisallowInterceptTouchEvent(false);
        return false;
    }
}
