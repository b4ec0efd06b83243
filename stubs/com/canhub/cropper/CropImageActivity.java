// Stand-in for com.canhub.cropper.CropImageActivity (Android Image Cropper, not served on Maven
// Central). It takes the image in the CROP_IMAGE_EXTRA_SOURCE uri of the CROP_IMAGE_EXTRA_BUNDLE
// extra, or lets the user pick one when that uri is null, and crops it as the CropOptions in
// CROP_IMAGE_EXTRA_OPTIONS ask, with the crop window the cropper opens with: the largest centred
// square when the aspect ratio is fixed, else the whole image. The crop is turned by
// rotationDegrees, written to the cache folder in the requested format and quality, and its file
// uri returned as a CropImageView.CropResult in the CROP_IMAGE_EXTRA_RESULT extra, with RESULT_OK.
// An image that cannot be read ends it with RESULT_CANCELED.
package com.canhub.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    static final String EXTRA_BUNDLE = "CROP_IMAGE_EXTRA_BUNDLE";
    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    static final String EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    private static final int PICK_IMAGE_REQUEST = 200;

    private CropOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra(EXTRA_BUNDLE);
        Uri source = null;
        if (bundle != null) {
            bundle.setClassLoader(CropOptions.class.getClassLoader());
            source = bundle.getParcelable(EXTRA_SOURCE);
            options = bundle.getParcelable(EXTRA_OPTIONS);
        }
        if (options == null) {
            options = new CropOptions();
        }
        if (savedInstanceState != null) {
            return;
        }
        if (source == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(Intent.createChooser(pick, null), PICK_IMAGE_REQUEST);
        } else {
            crop(source);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE_REQUEST) {
            return;
        }
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            crop(data.getData());
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void crop(Uri source) {
        Bitmap image = null;
        try {
            InputStream in = source.getScheme() == null
                    ? new FileInputStream(source.toString())
                    : getContentResolver().openInputStream(source);
            try {
                image = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            image = null;
        }
        if (image == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        int x = 0;
        int y = 0;
        int width = image.getWidth();
        int height = image.getHeight();
        if (options.fixAspectRatio) {
            int side = Math.min(width, height);
            x = (width - side) / 2;
            y = (height - side) / 2;
            width = side;
            height = side;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(options.rotationDegrees);
        Bitmap cropped = Bitmap.createBitmap(image, x, y, width, height, matrix, true);

        String extension = options.outputCompressFormat == Bitmap.CompressFormat.PNG ? ".png"
                : options.outputCompressFormat == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
        File file = new File(getCacheDir(), "cropped" + System.currentTimeMillis() + extension);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                cropped.compress(options.outputCompressFormat, options.outputCompressQuality, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        Intent result = new Intent();
        result.putExtra(EXTRA_RESULT, new CropImageView.CropResult(Uri.fromFile(file)));
        setResult(RESULT_OK, result);
        finish();
    }
}
