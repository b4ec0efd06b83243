package app.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import app.callbacks.Callback;
import app.model.Coordinates;

/**
 * Builds the info windows of the results map (InfoWindowAdapterStub inflates them with the
 * activity) and fills their badge once the result's image is downloaded.
 */
public final class MapRepository {

    public final Activity activity;

    public MapRepository(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the downloaded image on the result, so later windows show it at once, and shows it
     * in the badge.
     */
    public final class ImageCallback implements Callback<Object> {
        public final Coordinates item;
        public final ImageView badge;

        public ImageCallback(Coordinates item, ImageView badge) {
            this.item = item;
            this.badge = badge;
        }

        @Override
        public void onResult(final Object image) {
            if (!(image instanceof Bitmap)) {
                return;
            }
            this.item.image = image;
            MapRepository.this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImageCallback.this.badge.setImageBitmap((Bitmap) image);
                    ImageCallback.this.badge.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /** A result's marker and the badge its downloaded image is shown in. */
    public static final class MapMarkerHolder {
        public Coordinates marker;
        public ImageView imageView;
    }
}
