/*
 * Shows a loaded image in an ImageView of the location screen. The result may arrive on any
 * thread, so the view is only touched inside a runnable posted to the activity's UI thread.
 */
package app.listeners3;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import app.callbacks.Callback;

import com.QuariMex.pulpiandroid.UbicacionActivity;

public final class BitmapLoadCallback implements Callback<Object> {
    public final UbicacionActivity activity;
    public final ImageView imageView;

    public BitmapLoadCallback(UbicacionActivity activity, ImageView view) {
        this.activity = activity;
        imageView = view;
    }

    @Override
    public final void onResult(Object value) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                imageView.setVisibility(View.VISIBLE);
                // The cast is unchecked, so a value that is not a Bitmap fails here on the UI
                // thread.
                Bitmap bitmap = (Bitmap) value;
                imageView.setImageBitmap(bitmap);
            }
        });
    }
}
