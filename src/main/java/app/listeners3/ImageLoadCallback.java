/*
 * Delivers a loaded bitmap to an image view that is held together with its owning activity, so the
 * result can arrive on any thread.
 */
package app.listeners3;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import app.callbacks.Callback;
import com.QuariMex.pulpiandroid.UbicacionActivity;

/**
 * Callback that shows the loaded image on the UI thread.
 */
public final class ImageLoadCallback implements Callback<Object> {
    public final UbicacionActivity activity;
    public final ImageView imageView;

    public ImageLoadCallback(UbicacionActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onResult(Object data) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view is made visible before the bitmap is set; data must be a Bitmap or
                // null, and null leaves the view visible with no image.
                imageView.setVisibility(View.VISIBLE);
                Bitmap bitmap = (Bitmap) data;
                imageView.setImageBitmap(bitmap);
            }
        });
    }
}
