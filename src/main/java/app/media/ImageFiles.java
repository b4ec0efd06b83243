/*
 * Static helpers that turn images and documents captured or picked on the device into local file
 * paths. createImageChooserIntent builds a chooser that offers content pickers plus every camera
 * app, with the camera writing to a file from createImageFile when one is given.
 * processCapturedImage then decides whether the result is that camera file or a picked URI,
 * resolves URIs through resolveFilePath, and rewrites rotated photos upright. resolveFilePath maps
 * each provider's URI form to a filesystem path, either by querying the data column or by copying
 * the content into the cache directory when no path exists. No state is kept between calls.
 */
package app.media;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;

import app.locator.ServiceLocator;
import app.util.StringUtils2;

public final class ImageFiles {
    /**
     * Streams the URI's content into the cache directory under the part of its document ID after
     * the last slash, adding .pdf when z is true; for example, the ID primary:Download/a.jpg gives
     * a.jpg, or a.jpg.pdf. An existing cache file with that name is overwritten. Returns the
     * absolute path, or null on an I/O error while opening or copying.
     */
    public static String copyToCache(Context context, Uri uri, boolean z) {
        try {
            InputStream openInputStream = context.getContentResolver().openInputStream(uri);
            String documentId = DocumentsContract.getDocumentId(uri);
            String substring = documentId.substring(documentId.lastIndexOf("/") + 1);
            if (z) {
                substring = substring + ".pdf";
            }
            File file = new File(context.getCacheDir() + File.separator + substring);
            OutputStream fileOutputStream = new FileOutputStream(file);
            try {
                // Copies in chunks of up to 8096 bytes until read returns -1 at end of stream.
                byte[] bArr = new byte[8096];
                while (true) {
                    int read = openInputStream.read(bArr, 0, bArr.length);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(bArr, 0, read);
                }
                fileOutputStream.flush();
            } finally {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    Log.e("Error copiando archivo", String.valueOf(e.getMessage()));
                }
                try {
                    openInputStream.close();
                } catch (IOException e2) {
                    Log.e("Error copiando archivo", String.valueOf(e2.getMessage()));
                }
            }
            return file.getAbsolutePath();
        } catch (FileNotFoundException e3) {
            e3.printStackTrace();
            return null;
        } catch (IOException e4) {
            e4.printStackTrace();
            return null;
        }
    }

    /**
     * Builds, without creating it, a timestamped path such as IMG_<millis>.jpg inside a folder
     * named after the app in the shared pictures directory, creating that folder first. Throws
     * IOException when external storage is not in the mounted state.
     */
    public static File createImageFile() throws IOException {
        String imageFileName;
        if (Environment.getExternalStorageState().equals("mounted")) {
            imageFileName = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
            String str = File.separator;
            imageFileName = imageFileName + str + str + ApplicationService.context.getString(R.string.app_name) + str;
            File file = new File(imageFileName);
            // mkdirs also returns false when the folder already exists, which is the usual case
            // after the first photo.
            if (file.mkdirs()) {
                ServiceLocator.getErrorLogger();
            }
            return new File(file, StringUtils2.builder("IMG_").append(Calendar.getInstance().getTimeInMillis()).append(".jpg").toString());
        }
        throw new IOException("El almacenamiento externo no está disponible");
    }

    public static Intent getCameraIntent(Context context, File file, boolean z) {
        return createImageChooserIntent(context, file, z);
    }

    public static String getImagePath(Context context, File file, Intent intent) throws Exception {
        return processCapturedImage(context, file, intent);
    }

    /**
     * Each activity that answers an image-capture intent gets its own explicit copy, aimed at the
     * given file through the output extra when a file is passed. These copies become initial
     * intents, so camera apps sit beside the chooser's main target, a GET_CONTENT picker for
     * images, and also for PDFs when z is true.
     */
    public static Intent createImageChooserIntent(Context context, File file, boolean z) {
        ArrayList arrayList = new ArrayList();
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (file != null) {
            intent.putExtra("output", ApplicationService.getFileUri(file));
        }
        for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentActivities(intent, 0)) {
            String str = resolveInfo.activityInfo.packageName;
            Intent intent2 = new Intent(intent);
            intent2.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
            intent2.setPackage(str);
            arrayList.add(intent2);
        }
        Intent intent3 = new Intent();
        intent3.setType("image/*");
        if (z) {
            intent3.putExtra("android.intent.extra.MIME_TYPES", new String[]{"image/*", "application/pdf"});
        }
        intent3.setAction("android.intent.action.GET_CONTENT");
        intent = Intent.createChooser(intent3, context.getText(R.string.textoPorDefectoAdjuntarImagen));
        intent.putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[]) arrayList.toArray(new Parcelable[arrayList.size()]));
        return intent;
    }

    /**
     * Returns the _data column of the first row matching the selection, or null when the query
     * gives no cursor or no rows; the cursor is closed on every path, including the early return.
     * A result without that column makes getColumnIndexOrThrow throw.
     */
    public static String queryDataColumn(Context context, Uri uri, String str, String[] strArr) {
        Cursor query = null;
        try {
            query = context.getContentResolver().query(uri, new String[]{"_data"}, str, strArr, null);
            if (query != null && query.moveToFirst()) {
                return query.getString(query.getColumnIndexOrThrow("_data"));
            }
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return null;
    }

    public static String queryDisplayName(Context context, Uri uri) {
        String str = null;
        if (context.getContentResolver().getType(uri) == null) {
            String resolveFilePath = resolveFilePath(context, uri);
            if (resolveFilePath == null) {
                String uri2 = uri.toString();
                if (uri2 != null) {
                    return uri2.substring(uri2.lastIndexOf(47) + 1);
                }
                return str;
            }
            return new File(resolveFilePath).getName();
        }
        Cursor query = context.getContentResolver().query(uri, null, null, null, null);
        if (query != null) {
            int columnIndex = query.getColumnIndex("_display_name");
            query.moveToFirst();
            str = query.getString(columnIndex);
            query.close();
        }
        return str;
    }

    /**
     * Maps the EXIF orientation tag to degrees: 3 to 180, 6 to 90 and 8 to 270. A missing tag
     * reads as 1; that value, the mirrored values and unreadable files all give 0, which
     * processCapturedImage treats as needing no rotation.
     */
    public static int getExifRotation(String str) {
        try {
            String absolutePath = new File(str).getAbsolutePath();
            int i = 0;
            switch (new ExifInterface(absolutePath).getAttributeInt("Orientation", 1)) {
                case 3:
                    return 180;
                case 6:
                    return 90;
                case 8:
                    return 270;
                default:
                    return i;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    @TargetApi(19)
    public static String resolveFilePath(Context context, Uri uri) {
        String[] split;
        if (!DocumentsContract.isDocumentUri(context, uri)) {
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                // For this one provider authority the last path segment is returned as is, without
                // a query.
                if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                    return uri.getLastPathSegment();
                }
                return queryDataColumn(context, uri, null, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            } else {
                return null;
            }
        } else if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
            // Document IDs here have the form volume:relative/path, so primary:DCIM/a.jpg becomes
            // the external storage root plus /DCIM/a.jpg. Documents on any other volume are copied
            // to the cache instead.
            split = DocumentsContract.getDocumentId(uri).split(":");
            if ("primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            return copyToCache(context, uri, false);
        } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
            String documentId = DocumentsContract.getDocumentId(uri);
            // A raw: prefix is followed by a direct path, so
            // raw:/storage/emulated/0/Download/a.pdf gives /storage/emulated/0/Download/a.pdf.
            if (documentId != null && documentId.startsWith("raw:")) {
                return documentId.substring(4);
            }
            for (String str2 : new String[]{"content://downloads/public_downloads", "content://downloads/my_downloads", "content://downloads/all_downloads"}) {
                // Only the digits and dots of the ID are kept and parsed as the row ID, so abc:123
                // becomes 123. The first downloads URI whose _data lookup returns a path wins.
                Uri downloadUri = ContentUris.withAppendedId(Uri.parse(str2), Long.valueOf(documentId.replaceAll("[^\\d.]", "")));
                try {
                    String queryDataColumn = queryDataColumn(context, downloadUri, null, null);
                    if (queryDataColumn != null) {
                        return queryDataColumn;
                    }
                } catch (Exception e2) {
                    // this location is not available, try the next one
                }
            }
            // no direct path: copy the content into a cache file
            String queryDisplayName = queryDisplayName(context, uri);
            if (queryDisplayName != null) {
                // Keeps only the last path component of the display name for the cache file.
                queryDisplayName = new File(queryDisplayName).getName();
            }
            File file = new File(context.getCacheDir(), "documents");
            if (!file.exists()) {
                file.mkdirs();
            }
            File file2;
            if (queryDisplayName != null) {
                file2 = new File(file, queryDisplayName);
                // A name that is already taken gets a counter before its extension, trying
                // a(1).pdf, then a(2).pdf and so on until one is free. A name whose only dot is
                // its first character, such as .nomedia, counts as having no extension.
                if (file2.exists()) {
                    String queryDisplayName2;
                    String extension = "";
                    int dot = queryDisplayName.lastIndexOf(46);
                    if (dot > 0) {
                        queryDisplayName2 = queryDisplayName.substring(0, dot);
                        extension = queryDisplayName.substring(dot);
                    } else {
                        queryDisplayName2 = queryDisplayName;
                    }
                    int i = 0;
                    while (file2.exists()) {
                        i++;
                        file2 = new File(file, queryDisplayName2 + "(" + i + ")" + extension);
                    }
                }
                try {
                    // createNewFile claims the chosen name; if the file already exists or cannot
                    // be created, nothing is copied and null is returned.
                    if (!file2.createNewFile()) {
                        file2 = null;
                    }
                } catch (IOException e4) {
                    file2 = null;
                }
            } else {
                file2 = null;
            }
            // An IOException mid-copy is logged and null is returned.
            if (file2 != null) {
                String absolutePath = file2.getAbsolutePath();
                InputStream inputStream = null;
                BufferedOutputStream bufferedOutputStream = null;
                try {
                    inputStream = context.getContentResolver().openInputStream(uri);
                    // The cache file is opened in overwrite mode and filled in 1024-byte chunks.
                    bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(absolutePath, false));
                    byte[] bArr = new byte[1024];
                    int read = inputStream.read(bArr);
                    while (read != -1) {
                        bufferedOutputStream.write(bArr, 0, read);
                        read = inputStream.read(bArr);
                    }
                } catch (IOException e5) {
                    e5.printStackTrace();
                    return null;
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (bufferedOutputStream != null) {
                            bufferedOutputStream.close();
                        }
                    } catch (IOException e6) {
                        e6.printStackTrace();
                    }
                }
                return absolutePath;
            }
            return null;
        } else {
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Media document IDs have the form type:rowId. Audio, image and video pick that
                // media collection, which is queried for the row whose _id equals the part after
                // the colon, so image:42 looks up row 42 among images.
                split = DocumentsContract.getDocumentId(uri).split(":");
                String str4 = split[0];
                int i2 = -1;
                switch (str4.hashCode()) {
                    case 93166550:
                        if (str4.equals("audio")) {
                            i2 = 0;
                            break;
                        }
                        break;
                    case 100313435:
                        if (str4.equals("image")) {
                            i2 = 1;
                            break;
                        }
                        break;
                    case 112202875:
                        if (str4.equals("video")) {
                            i2 = 2;
                            break;
                        }
                        break;
                    case 861720859:
                        if (str4.equals("document")) {
                            i2 = 3;
                            break;
                        }
                        break;
                }
                Uri contentUri;
                switch (i2) {
                    case 0:
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case 1:
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case 2:
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case 3:
                        // A document-type entry is not looked up in any collection; its content is
                        // copied to the cache with .pdf added to its name.
                        return copyToCache(context, uri, true);
                    default:
                        contentUri = null;
                        break;
                }
                return queryDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
            return null;
        }
    }

    /**
     * Uses the camera output file when there is no result intent, its action is "inline-data", or it carries no data;
     * otherwise resolves the picked URI. If the image has an EXIF rotation, it is downscaled and
     * written with upright pixels, over the camera file or to a cache copy of a picked one.
     * Returns the path used.
     */
    public static String processCapturedImage(Context context, File file, Intent intent) throws Exception {
        // True when the result is the camera output file rather than a URI carried by the result
        // intent.
        boolean useCapturedFile;
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                Log.e("action", action);
            }
            useCapturedFile = (action != null && action.equals("inline-data")) || intent.getData() == null;
        } else {
            useCapturedFile = true;
        }
        String toString;
        if (useCapturedFile) {
            if (file == null) {
                // With no camera file there is nothing to read, so an exception whose message
                // points at storage space is thrown.
                throw new Exception("No se pudo recuperar la imagen capturada. ¿Hay suficiente espacio de almacenamiento?");
            }
            toString = file.getAbsolutePath();
        } else {
            toString = resolveFilePath(context, intent.getData());
        }
        // Images with no EXIF rotation are returned at their original path and size; only rotated
        // ones are decoded, shrunk and rewritten.
        if (getExifRotation(toString) != 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first decode reads only the dimensions, so no pixel memory is used before the
            // sample size is chosen.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(toString, options);
            int i = options.outHeight;
            int i2 = options.outWidth;
            int i3 = 1;
            // Height and width are each divided by 1200 and rounded, and the smaller factor is
            // used. A 4000x3000 photo gives round(3.33)=3 and round(2.5)=3, so sample size 3;
            // images up to 1200 on both sides keep 1, and a factor that rounds to 0 acts as 1.
            if (i > 1200 || i2 > 1200) {
                i3 = Math.round(((float) i) / 1200.0f);
                int round = Math.round(((float) i2) / 1200.0f);
                if (i3 >= round) {
                    i3 = round;
                }
            }
            options.inSampleSize = i3;
            options.inJustDecodeBounds = false;
            // RGB_565 stores two bytes per pixel instead of four and has no alpha channel, which a
            // JPEG photo does not use.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inDither = true;
            Bitmap decodeFile = BitmapFactory.decodeFile(toString, options);
            // A width still over 1200 is scaled to exactly 1200 with the height kept in
            // proportion, so 2000x1500 becomes 1200x900. The decoded bitmap is recycled unless
            // scaling returned that same object.
            if (decodeFile.getWidth() > 1200) {
                Bitmap createScaledBitmap = Bitmap.createScaledBitmap(decodeFile, 1200, (int) (((double) decodeFile.getHeight()) / decodeFile.getWidth() * 1200), false);
                if (createScaledBitmap != decodeFile) {
                    decodeFile.recycle();
                }
                decodeFile = createScaledBitmap;
            }
            Matrix matrix = new Matrix();
            // The EXIF tag is read again from the file, and the filtered rotation swaps width and
            // height for 90 and 270 degrees.
            matrix.postRotate((float) getExifRotation(toString));
            Bitmap rotatedBitmap = Bitmap.createBitmap(decodeFile, 0, 0, decodeFile.getWidth(), decodeFile.getHeight(), matrix, true);
            if (toString != null) {
                FileOutputStream fileOutputStream = null;
                try {
                    // A picked photo is the user's own file, so the upright copy goes to the cache;
                    // the camera file is the app's and is overwritten. Both at full JPEG quality.
                    if (!useCapturedFile) {
                        toString = File.createTempFile("IMG_", ".jpg", context.getCacheDir()).getAbsolutePath();
                    }
                    // On an I/O error the stack trace is printed and the method still returns: the
                    // original path if the temp file could not be made, or the new cache path
                    // otherwise.
                    fileOutputStream = new FileOutputStream(toString);
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    decodeFile.recycle();
                    rotatedBitmap.recycle();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (Throwable th) {
                        }
                    }
                }
            }
        }
        return toString;
    }
}
