/*
 * Decodes, crops, scales, rotates and masks bitmaps for display. applyCircularMask cuts a centred
 * square from a source, keeps only the area where a mask resource is opaque, and draws an outline
 * resource over it. rotateByExif reads the rotation from a content provider's orientation column
 * or from a file's EXIF tag and, when it is nonzero, crops and rotates in one step; scaleAndRotate
 * and loadScaledBitmap resize first and then call it. showProcessedImage reuses a ".procesada.png"
 * file stored next to the source, or builds the masked image and starts a Supplier on a new thread
 * with it.
 */
package app.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Base64;
import android.widget.ImageView;

import app.config.AppConfig;
import app.contracts.ImageService;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.session.ContactRepository;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class ImageUtils implements ImageService {

    public static Bitmap applyCircularMask(Bitmap bitmap) {
        // Both resources are decoded on every call; the result takes the mask's size, not the
        // source's.
        Bitmap mask = BitmapFactory.decodeResource(ApplicationService.context.getResources(), R.drawable.mascarafotos);
        Bitmap outline = BitmapFactory.decodeResource(ApplicationService.context.getResources(), R.drawable.contornofotos);
        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        Paint paint = new Paint(1);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int top;
        int left;
        // Take a centred square out of the source image
        if (width < height) {
            top = (height - width) / 2;
            height = width + top;
            left = 0;
        } else {
            if (height < width) {
                left = (width - height) / 2;
                width = height + left;
            } else {
                left = 0;
            }
            top = 0;
        }
        Rect source = new Rect(left, top, width, height);
        Rect target = new Rect(0, 0, result.getWidth(), result.getHeight());
        Rect maskBounds = new Rect(0, 0, mask.getWidth(), mask.getHeight());
        // The cropped square is stretched to fill the whole mask-sized result.
        canvas.drawBitmap(bitmap, source, target, (Paint) null);
        // DST_IN keeps the already drawn pixels only where the mask has alpha, scaled by that
        // alpha.
        canvas.drawBitmap(mask, maskBounds, target, paint);
        // The outline is drawn with normal blending on top of the masked picture.
        canvas.drawBitmap(outline, new Rect(0, 0, outline.getWidth(), outline.getHeight()), target, (Paint) null);
        paint.setXfermode(null);
        return result;
    }

    /**
     * Note the parameter order: offsetY comes before offsetX.
     */
    public static Bitmap rotateByExif(String uriString, int width, int height, Bitmap bitmap, int offsetY, int offsetX) {
        float rotation;
        Context context = ApplicationService.context;
        Uri uri = Uri.parse(uriString);
        float exifRotation = 0.0f;
        try {
            // A URI with no scheme makes getScheme return null and equals then throws a
            // NullPointerException, which the IOException handler does not catch.
            if (uri.getScheme().equals("content")) {
                Cursor cursor = context.getContentResolver().query(uri, new String[]{"orientation"}, null, null, null);
                // The orientation column holds degrees; an empty or null cursor means 0.
                rotation = (cursor == null || !cursor.moveToFirst()) ? 0.0f : cursor.getInt(0);
                if (cursor != null) {
                    cursor.close();
                }
            } else {
                if (uri.getScheme().equals("file")) {
                    int orientation = new ExifInterface(uri.getPath()).getAttributeInt("Orientation", 1);
                    // Standard EXIF codes 6, 3 and 8 mean 90, 180 and 270 degrees; every other
                    // code, including mirrored ones, gives 0.
                    int degrees = orientation == 6 ? 90 : orientation == 3 ? 180 : orientation == 8 ? 270 : 0;
                    exifRotation = degrees;
                }
                rotation = exifRotation;
            }
        } catch (IOException e) {
            ((ErrorLogger) ServiceLocator.getLogger()).logError(e);
            // If reading the EXIF data fails, exifRotation is still 0, so the bitmap is returned
            // unchanged.
            rotation = exifRotation;
        }
        // With no rotation the bitmap comes back uncropped, and width, height and the offsets are
        // ignored.
        if (rotation == 0.0f) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // Crops the region (offsetX, offsetY, width, height), rotates it with filtering, and
        // returns a new bitmap; the region must lie inside the source or createBitmap throws.
        return Bitmap.createBitmap(bitmap, offsetX, offsetY, width, height, matrix, true);
    }

    public static void showProcessedImage(String path, ImageView imageView) {
        ContactRepository contactRepository = (ContactRepository) ServiceLocator.getContactRepository();
        contactRepository.getClass();
        // For "/x/a.jpg" the cached file is "/x/a.jpg.procesada.png".
        String processedPath = path + ".procesada.png";
        if (new File(processedPath).exists()) {
            imageView.setImageURI(Uri.parse(processedPath));
            return;
        }
        // decodeFile returns null for an unreadable file, and applyCircularMask then throws on
        // getWidth.
        Bitmap masked = applyCircularMask(BitmapFactory.decodeFile(path));
        imageView.setImageBitmap(masked);
        // The processed image is stored in the background
        Supplier supplier = new Supplier((ImageStore) AppConfig.getImageStore(), masked, processedPath);
        new Thread(supplier).start();
    }

    public static void loadInto(String path, ImageView imageView) {
        showProcessedImage(path, imageView);
    }

    public final Bitmap decodeBase64(String str) {
        // Flag 0 is Base64.DEFAULT; input that is not Base64 throws IllegalArgumentException, and
        // bytes that are not an image decode to null.
        byte[] decode = Base64.decode(str, 0);
        return BitmapFactory.decodeByteArray(decode, 0, decode.length);
    }

    public final Bitmap decodeUriSampled(Context context, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        String uriString = "" + uri;
        Bitmap bitmap = null;
        try {
            options.inJustDecodeBounds = true;
            // The options object is not passed here, so the image is decoded at full size before
            // scaleAndRotate reduces it.
            bitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri));
            // scaleAndRotate logs any exception, including a null bitmap, and returns null.
            bitmap = scaleAndRotate(uriString, bitmap);
        } catch (FileNotFoundException e) {
            ((ErrorLogger) ServiceLocator.getLogger()).logError(e);
        }
        // null when the URI cannot be opened or when scaling fails.
        return bitmap;
    }

    public final Bitmap loadScaledBitmap(Context context, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = null;
        try {
            options.inJustDecodeBounds = true;
            // First pass fills only outWidth and outHeight; the stream it reads is used up, so the
            // second pass opens a new one.
            BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri), null, options);
            options.inJustDecodeBounds = false;
            // An image 3200 px wide decodes at half size, 1600 px; images up to 1600 px decode at
            // full size.
            if (options.outWidth > 1600) {
                options.inJustDecodeBounds = false;
                options.inSampleSize = 2;
            }
            Bitmap decoded = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri), null, options);
            // Content that is not an image decodes to null, which is returned.
            if (decoded == null) {
                return null;
            }
            // Keeps the aspect ratio at 800 px wide: a 1600x1200 decode gives 800x600.
            int height = (decoded.getHeight() * 800) / decoded.getWidth();
            Bitmap scaled = Bitmap.createScaledBitmap(decoded, 800, height, false);
            // The region is the whole scaled bitmap, so any rotation keeps all of it.
            bitmap = rotateByExif("" + uri, 800, height, scaled, 0, 0);
        } catch (FileNotFoundException e) {
            ((ErrorLogger) ServiceLocator.getLogger()).logError(e);
        }
        return bitmap;
    }

    /**
     * The source must have nonzero width and height; a null or empty bitmap ends in the catch and
     * the method returns null.
     */
    public final Bitmap scaleAndRotate(String uriString, Bitmap bitmap) {
        Bitmap result = null;
        try {
            int height = bitmap.getHeight();
            int scaledWidth = 700;
            int scaledHeight = (height * 700) / bitmap.getWidth();
            int widthAtFullHeight = (bitmap.getWidth() * 700) / bitmap.getHeight();
            int offsetX;
            int offsetY;
            // The shorter side is scaled to 700 px; the offsets centre a 700x700 area
            if (widthAtFullHeight > 700) {
                offsetX = (widthAtFullHeight - 700) / 2;
                scaledWidth = widthAtFullHeight;
                scaledHeight = 700;
                offsetY = 0;
            } else {
                offsetY = (scaledHeight - 700) / 2;
                offsetX = 0;
            }
            result = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
            // The 700x700 crop happens only when a rotation is found; otherwise the scaled bitmap
            // comes back whole, for example 980x700.
            result = rotateByExif(uriString, 700, 700, result, offsetY, offsetX);
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getLogger()).logError(e);
        }
        return result;
    }

    /**
     * A maxWidth of zero or less skips the bounds pass and decodes the file at full size.
     */
    public final Bitmap shrinkBitmap(File file, int maxWidth) throws IOException {
        int sampleSize;
        Bitmap decoded;
        InputStream stream = new FileInputStream(file);
        BitmapFactory.Options options = new BitmapFactory.Options();
        float scale = 1.0f;
        if (maxWidth > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(stream, null, options);
            // A file that is not an image reports outWidth -1; clamping to 0 ends the loop at once
            // and leaves scale at 1.
            int width = Math.max(options.outWidth, 0);
            // maxWidth is never above the real width, so small images are not enlarged: a 500 px
            // image with maxWidth 800 keeps scale 1.
            maxWidth = Math.min(maxWidth, width);
            sampleSize = 1;
            // Doubles the sample size while half the width still exceeds maxWidth: 3000 px with
            // maxWidth 800 stops at sampleSize 2 and width 1500, giving scale 800/1500, about
            // 0.53.
            while (true) {
                int half = width / 2;
                if (half <= maxWidth) {
                    break;
                }
                sampleSize *= 2;
                width = half;
            }
            if (width > 0) {
                scale = (float) maxWidth / width;
            }
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inSampleSize = sampleSize;
            // inScaled false stops density scaling, so the sampled width is the one scale was
            // computed from.
            options.inScaled = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // The bounds pass has used up this stream, so a new one is opened for the real decode.
            stream.close();
            FileInputStream secondStream = new FileInputStream(file);
            try {
                decoded = BitmapFactory.decodeStream(secondStream, null, options);
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                if (decoded != null) {
                    return Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
                }
                return decoded;
            } catch (OutOfMemoryError e) {
                ((ErrorLogger) ServiceLocator.getLogger()).logError(new Exception("Memoria excedida en FisicoLayer.Phone.ImageService.shrinkBitmap() al aplicar escala de " + scale));
                return null;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        decoded = BitmapFactory.decodeStream(stream, null, options);
        return decoded;
    }
}
