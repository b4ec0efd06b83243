package app.contracts;

import android.graphics.Bitmap;

/**
 * Saves images the screens crop or pick and returns the file path. ImageStore is the
 * implementation AppConfig hands out.
 */
public interface ImageCache {

    String saveGroupPhoto(Bitmap bitmap, int groupId);

    String saveSectorPng(Bitmap bitmap, String filename);
}
