package androidx.compose.ui.platform;

import app.callbacks.Callback;

/**
 * Content attached to a chat message (Message.content). Each kind of content answers its
 * attachment type (tipo_adjunto) through c(); plain content has type 0.
 */
public class x_2 {

    /** The attachment type this content is sent and stored with. */
    public int c() {
        return 0;
    }

    public int getType() {
        return c();
    }

    /**
     * Hands the content to the callback once it can be sent. The content kinds here are ready
     * as soon as they are built, so the callback runs at once on the caller's thread.
     */
    public void a(Callback<x_2> ready) {
        ready.onResult(this);
    }
}
