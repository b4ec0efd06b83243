/*
 * Makes an image view visible and sets the delivered bitmap on it directly.
 */
package app.listeners3;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import app.callbacks.Callback;

/**
 * Callback that sets a loaded bitmap in an ImageView.
 */
public final class ImageViewCallback implements Callback<Object> {
    public final ImageView imageView;

    public ImageViewCallback(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * Nothing is posted to the UI thread here, so callers must deliver the result on that thread,
     * as Android views require.
     */
    @Override
    public void onResult(Object data) {
        imageView.setVisibility(View.VISIBLE);
        Bitmap bitmap = (Bitmap) data;
        imageView.setImageBitmap(bitmap);
    }
}
