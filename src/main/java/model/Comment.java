package model;

import android.os.Handler;
import android.os.Looper;

import app.callbacks.Callback;
import app.container.AppContainer;

/**
 * A user's comment on an offer or company. imageId is the comment's picture and userImageId the
 * author's; 0 means there is none.
 */
public class Comment {
    public String text;
    public String authorName;
    public int imageId;
    public int userImageId;

    /** Loads the comment's picture at full size; the callback gets the bitmap or null. */
    public final void loadImage(Callback callback) {
        AppContainer.getApiClient().loadImage(imageId, 1, callback);
    }

    public final void loadCommentImage(Callback callback) {
        loadImage(callback);
    }

    /**
     * Loads the author's picture as a thumbnail; the callback gets the bitmap or null on the main
     * thread, since callers hand in a view-setting callback (ImageViewCallback).
     */
    public final void loadAuthorImage(Callback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        AppContainer.getApiClient().loadImage(userImageId, 0, bitmap -> main.post(() -> callback.onResult(bitmap)));
    }
}
