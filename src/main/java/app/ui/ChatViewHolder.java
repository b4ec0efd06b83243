package app.ui;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * Receives the end of the media scan that ImageStore.saveToGallery starts, once the saved picture
 * is known to the gallery.
 */
public final class ChatViewHolder implements MediaScannerConnection.OnScanCompletedListener {

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        Log.d("ImageStore", "Imagen añadida a la galería: " + path);
    }
}
