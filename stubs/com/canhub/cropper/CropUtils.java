// Stand-in for the static helpers of com.canhub.cropper (Android Image Cropper, not served on
// Maven Central), under the name the app gives them: reading the picked image's uri, telling
// whether reading it needs the storage permission, and reading CropImageActivity's result.
package com.canhub.cropper;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.io.InputStream;

public final class CropUtils {

    private CropUtils() {
    }

    public static Uri getImageUriFromIntent(Context context, Intent data) {
        return data == null ? null : data.getData();
    }

    /**
     * True on API 23+ when READ_EXTERNAL_STORAGE is not granted and the uri cannot be read
     * without it.
     */
    public static boolean requiresPermission(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT < 23
                || context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        try {
            InputStream stream = context.getContentResolver().openInputStream(uri);
            if (stream != null) {
                stream.close();
            }
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    public static CropImageView.CropResult getActivityResult(Intent data) {
        return data == null ? null : (CropImageView.CropResult) data.getParcelableExtra(CropImageActivity.EXTRA_RESULT);
    }

    public static CropImageView.CropResult getCropResult(Intent data) {
        return getActivityResult(data);
    }
}
