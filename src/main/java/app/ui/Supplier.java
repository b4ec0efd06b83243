package app.ui;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;

import app.locator.ServiceLocator;

/**
 * Writes a processed (rounded) photo as PNG to the given path, off the caller's thread. The
 * folder is the one of the path. Failures are logged, as the other ImageStore writers do.
 */
public final class Supplier implements Runnable {

    public final ImageStore store;
    public final Bitmap bitmap;
    public final String path;

    public Supplier(ImageStore store, Bitmap bitmap, String path) {
        this.store = store;
        this.bitmap = bitmap;
        this.path = path;
    }

    @Override
    public final void run() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            this.bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            ImageStore.writeBytes(stream, new File(this.path).getParent(), this.path);
        } catch (Exception e) {
            ServiceLocator.getLogProvider().log(e);
        }
    }
}
