/*
 * Writes bitmaps and streams into per-category cache folders and returns the resulting file path.
 * Each save method resolves a category folder under the external cache when external storage is
 * mounted, else under the internal cache. It falls back to the internal cache when that folder
 * can't be written, builds path as folder plus name plus extension, and passes the data to
 * writeBytes, saveJpeg or copyStream. Those three create the folder and file and then overwrite
 * the content. Save methods log failures through the service locator instead of throwing, and
 * contact and group saves also start a thread that writes a circular-masked copy beside the main
 * file.
 */
package app.ui;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.util.StringUtils2;
import app.contracts.ImageCache;
import app.config.AppConfig;
import app.locator.ServiceLocator;

public final class ImageStore implements ImageCache {

    public ImageStore() {
    }

    // ==================== PATH UTILITIES ====================

    public static String getCacheSubdir(String subdir) {
        // Ruta en caché externa si está montada
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // The result always ends with a separator so a file name can be appended directly; for
            // example, subdir "Tmp" gives the cache dir path plus "/Tmp/".
            return ApplicationService.context.getExternalCacheDir() + File.separator + subdir + File.separator;
        }
        return ApplicationService.context.getCacheDir() + File.separator + subdir + File.separator;
    }

    public static String getInternalSubdir(String subdir) {
        // Internal-cache variant, used whenever the external category folder is not writable after
        // mkdirs.
        return ApplicationService.context.getCacheDir() + File.separator + subdir + File.separator;
    }

    // ==================== IMAGE SAVING ====================

    /**
     * Guarda una imagen genérica en JPEG (calidad 100)
     */
    public final String saveImageJpeg(Bitmap bitmap, String filename, String type) {
        String path = null;
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The whole image is encoded into memory first, and writeBytes then writes that byte
            // array in one call.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

            File tmp = new File(getCacheSubdir("Imagenes"));
            tmp.mkdirs();
            String basePath = tmp.canWrite() ? getCacheSubdir("Imagenes") : getInternalSubdir("Imagenes");
            // Images go one level deeper than other categories, into a prefixed folder per type;
            // saveImage passes "Imagenes", so the file lands in a type folder inside the Imagenes
            // folder.
            String folder = basePath + "Tokapp_" + type + File.separator;

            // The path is assigned before writing, and an IOException inside writeBytes resets it
            // to null.
            path = folder + filename + ".jpg";

            writeBytes(stream, folder, path);
        } catch (IOException exception) {
            ServiceLocator.getLogProvider().log(exception);
            path = null;
        }
        return path;
    }

    /**
     * Guarda una imagen genérica en PNG (calidad 100)
     */
    public final String savePngImage(Bitmap bitmap, String filename, String type) {
        String path = null;
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

            File tmp = new File(getCacheSubdir("Imagenes"));
            tmp.mkdirs();
            String basePath = tmp.canWrite() ? getCacheSubdir("Imagenes") : getInternalSubdir("Imagenes");
            String folder = basePath + "Tokapp_" + type + File.separator;

            path = folder + filename + ".png";

            writeBytes(stream, folder, path);
        } catch (IOException exception) {
            ServiceLocator.getLogProvider().log(exception);
        }
        return path;
    }

    // ==================== CONTACT PHOTOS ====================

    public final String saveContactPhoto(int contactId, String base64Image) {
        // The file name comes from buildName with a prefix and the id; if Base64 decoding throws
        // or yields null, nothing is written and null is returned.
        String filename = StringUtils2.buildName("con", contactId);
        String path = null;

        Bitmap bitmap = null;
        try {
            bitmap = AppConfig.getImageUtils().decodeBase64(base64Image);
        } catch (Exception ex) {
            bitmap = null;
        }

        if (bitmap != null) {
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Android ignores the quality setting for lossless PNG, so 80 does not change the
                // output here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, stream);

                File tmp = new File(getCacheSubdir("Contactos"));
                tmp.mkdirs();
                String basePath = tmp.canWrite() ? getCacheSubdir("Contactos") : getInternalSubdir("Contactos");

                path = basePath + filename + ".png";
                writeBytes(stream, basePath, path);

                // Guardar versión redondeada
                Bitmap roundedBitmap = ImageUtils.applyCircularMask(bitmap);
                // The rounded copy's name is the full main path plus ".procesada.png"; Supplier
                // writes it on a separate thread, so the returned path can exist before the
                // rounded copy does.
                String roundedPath = path + ".procesada.png";
                Thread thread = new Thread(new Supplier(this, roundedBitmap, roundedPath));
                thread.start();

            } catch (IOException ex) {
                ServiceLocator.getLogProvider().log(ex);
            }
        }

        return path;
    }

    // ==================== GROUP PHOTOS ====================

    public final String saveGroupPhoto(Bitmap bitmap, int groupId) {
        String filename = StringUtils2.buildName("grup", groupId);
        String path = null;

        // A null bitmap returns null without touching disk; the main file is JPEG, while the
        // rounded copy still gets the PNG suffix.
        if (bitmap != null) {
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);

                File tmp = new File(getCacheSubdir("Grupos"));
                tmp.mkdirs();
                String basePath = tmp.canWrite() ? getCacheSubdir("Grupos") : getInternalSubdir("Grupos");

                path = basePath + filename + ".jpg";
                writeBytes(stream, basePath, path);

                // Guardar versión redondeada
                Bitmap roundedBitmap = ImageUtils.applyCircularMask(bitmap);
                String roundedPath = path + ".procesada.png";
                Thread thread = new Thread(new Supplier(this, roundedBitmap, roundedPath));
                thread.start();

            } catch (IOException ex) {
                ServiceLocator.getLogProvider().log(ex);
            }
        }

        return path;
    }

    // ==================== SPECIALIZED SAVES ====================

    public final String saveSectorPng(Bitmap bitmap, String filename) {
        // path starts as "", so a failure before the path is built returns an empty string rather
        // than null; the catch takes any Exception, including one from a null bitmap.
        String path = "";
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, stream);

            File tmp = new File(getCacheSubdir("Sectores"));
            tmp.mkdirs();
            String basePath = tmp.canWrite() ? getCacheSubdir("Sectores") : getInternalSubdir("Sectores");

            path = basePath + filename + ".png";
            writeBytes(stream, basePath, path);
        } catch (Exception ex) {
            ServiceLocator.getLogProvider().log(ex);
        }
        return path;
    }

    public final String saveVideo(InputStream inputStream, String filename) {
        String path = null;
        try {
            File tmp = new File(getCacheSubdir("Videos"));
            tmp.mkdirs();
            String basePath = tmp.canWrite() ? getCacheSubdir("Videos") : getInternalSubdir("Videos");

            path = basePath + filename + ".mp4";
            // The input is copied byte for byte; the .mp4 extension is only appended to the name.
            copyStream(inputStream, basePath, path);
        } catch (Exception ex) {
            ServiceLocator.getLogProvider().log(ex);
        }
        return path;
    }

    public final String saveThumbnail(InputStream inputStream, String filename) {
        String path = null;
        try {
            File tmp = new File(getCacheSubdir("Thumbs"));
            tmp.mkdirs();
            String basePath = tmp.canWrite() ? getCacheSubdir("Thumbs") : getInternalSubdir("Thumbs");

            path = basePath + filename + ".jpg";
            copyStream(inputStream, basePath, path);
        } catch (Exception ex) {
            ServiceLocator.getLogProvider().log(ex);
        }
        return path;
    }

    public final String saveToGallery(Bitmap bitmap, String filename) {
        String path = null;
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

            String storagePath;
            // The shared Pictures directory is used when external storage is mounted, with a
            // subfolder named after the app; if that base is not writable the internal cache is
            // used instead.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                storagePath = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).toString();
            } else {
                storagePath = ApplicationService.context.getCacheDir().toString();
            }

            File tmp = new File(storagePath);
            tmp.mkdirs();
            String basePath = tmp.canWrite() ? storagePath : ApplicationService.context.getCacheDir().toString();
            String folder = basePath + File.separator +
                    ApplicationService.context.getString(R.string.app_name) + File.separator;

            path = folder + filename + ".jpg";
            writeBytes(stream, folder, path);
        } catch (IOException exception) {
            ServiceLocator.getLogProvider().log(exception);
        }

        // Asks the media scanner to index the new file so gallery apps can list it; the
        // ChatViewHolder instance is passed as the scan-completion listener.
        MediaScannerConnection.scanFile(ApplicationService.context, new String[]{path}, null, new ChatViewHolder());
        return path;
    }

    // ==================== TMP OPERATIONS ====================

    public final String saveTmpStream(InputStream inputStream, String filename) {
        String path = null;
        try {
            String basePath = ImageStore.getCacheSubdir("Tmp");
            if (basePath != null) {
                File tmp = new File(basePath);
                tmp.mkdirs();
                // Same external-then-internal choice as the other saves; findTmpImage repeats it
                // so it can locate what this writes.
                basePath = tmp.canWrite() ? basePath : getInternalSubdir("Tmp");

                path = basePath + filename + ".jpg";
                copyStream(inputStream, basePath, path);
            }
        } catch (Exception ex) {
            ServiceLocator.getLogProvider().log(ex);
        }
        return path;
    }

    public final String saveTmpBitmap(Bitmap bitmap, String filename) {
        String path = null;
        try {
            String tmpPath = getCacheSubdir("Tmp");
            File tmp = new File(tmpPath);
            tmp.mkdirs();
            String basePath = tmp.canWrite() ? tmpPath : getInternalSubdir("Tmp");

            path = basePath + filename + ".jpg";
            // Compresses straight into the file stream at quality 100 instead of going through a
            // byte buffer first.
            saveJpeg(bitmap, basePath, path);
        } catch (Exception ex) {
            ServiceLocator.getLogProvider().log(ex);
        }
        return path;
    }

    /**
     * Builds the same path saveTmpStream and saveTmpBitmap use, so a name saved there is found
     * here; returns null when no regular file exists, and creates the folder as a side effect.
     */
    public final String findTmpImage(String filename) {
        String path = null;
        try {
            String basePath = getCacheSubdir("Tmp");
            File tmp = new File(basePath);
            tmp.mkdirs();
            basePath = tmp.canWrite() ? basePath : getInternalSubdir("Tmp");

            path = basePath + filename + ".jpg";
            File file = new File(path);

            if (file.exists() && !file.isDirectory()) {
                return path;
            }
        } catch (Exception ex) {
            ServiceLocator.getLogProvider().log(ex);
        }
        return null;
    }

    public final void clearTmp() {
        // Clears only the Tmp folder that getCacheSubdir resolves now, deleting its direct entries
        // and then the folder; File.delete returns false without throwing on a non-empty
        // directory.
        String basePath = getCacheSubdir("Tmp");
        File file = new File(basePath);

        if (file.exists()) {
            File[] files = file.listFiles();
            for (File f : files) {
                f.delete();
            }
            file.delete();
        }
    }

    public final void deleteFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        file.delete();
    }

    // ==================== INCIDENTS ====================

    public final String saveIncidentFile(InputStream inputStream, String filename) {
        String path = null;
        try {
            File tmp = new File(getCacheSubdir("Incidencias"));
            tmp.mkdirs();
            String basePath = tmp.canWrite() ? getCacheSubdir("Incidencias") : getInternalSubdir("Incidencias");

            // A name containing "pdf" anywhere keeps its own name; any other gets ".jpg" added.
            // For example, "report.pdf" stays as is and "photo1" becomes "photo1.jpg".
            if (filename.contains("pdf")) {
                path = basePath + filename;
            } else {
                path = basePath + filename + ".jpg";
            }
            copyStream(inputStream, basePath, path);
        } catch (Exception ex) {
            ServiceLocator.getLogProvider().log(ex);
        }
        return path;
    }

    // ==================== OTHER NAMES CALLERS USE ====================

    public static String getPublicDirectory(String subdir) {
        // These aliases take the same paths as the methods they call, so callers using either name
        // get identical results.
        return getCacheSubdir(subdir);
    }

    public static String getPrivateDirectory(String subdir) {
        return getInternalSubdir(subdir);
    }

    public static void writeFile(InputStream is, String folder, String path) throws Exception {
        copyStream(is, folder, path);
    }

    public final String savePreview(InputStream inputStream, String filename) {
        return saveTmpStream(inputStream, filename);
    }

    /** A chat picture kept in the app's own pictures folder, outside the gallery. */
    public final String saveImage(Bitmap bitmap, String filename) {
        return saveImageJpeg(bitmap, filename, "Imagenes");
    }

    /** The gallery folder is always the one named after the app. */
    public final String saveImageInGallery(Bitmap bitmap, String filename, String galleryName) {
        return saveToGallery(bitmap, filename);
    }

    public final String getContactImagePath(int contactId, String base64Image) {
        return saveContactPhoto(contactId, base64Image);
    }

    public final String saveGroupImage(Bitmap bitmap, int groupId) {
        return saveGroupPhoto(bitmap, groupId);
    }

    // ==================== UTILITIES ====================

    public static void writeBytes(ByteArrayOutputStream baos, String folder, String path) throws IOException {
        // The folder is created first and must be writable; an existing file is reused, and
        // FileOutputStream truncates it, so the call overwrites rather than appends.
        File directory = new File(folder);
        File file = new File(path);
        directory.mkdirs();

        if (!directory.canWrite()) {
            throw new IOException("No se puede escribir");
        }

        if (!file.exists()) {
            if (!file.createNewFile()) {
                throw new IOException("No se pudo crear el archivo");
            }
        }

        FileOutputStream fos = new FileOutputStream(path);
        try {
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (java.lang.OutOfMemoryError e) {
            // Rewrapping OutOfMemoryError as IOException lets the save methods' IOException catch
            // blocks log it instead of letting the error propagate.
            throw new IOException(e.getLocalizedMessage(), e);
        } finally {
            // Closing in finally releases the file even when the write fails.
            fos.close();
        }
    }

    public static void saveJpeg(Bitmap bitmap, String folder, String path) throws IOException {
        File directory = new File(folder);
        File file = new File(path);
        directory.mkdirs();

        if (!directory.canWrite()) {
            throw new IOException("No se puede escribir");
        }

        if (!file.exists()) {
            if (!file.createNewFile()) {
                throw new IOException("No se pudo crear el archivo");
            }
        }

        FileOutputStream fos = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } finally {
            fos.close();
        }
    }

    public static void copyStream(InputStream is, String folder, String path) throws Exception {
        File directory = new File(folder);
        File file = new File(path);
        directory.mkdirs();

        if (!directory.canWrite()) {
            throw new IOException("No se puede escribir");
        }

        if (!file.exists()) {
            if (!file.createNewFile()) {
                throw new IOException("No se pudo crear el archivo");
            }
        }

        FileOutputStream fos = new FileOutputStream(path);
        // The buffer holds 1024 bytes; the loop ends when read returns -1 at end of stream, and
        // also on a zero-length read.
        byte[] buffer = new byte[1024];
        int bytesRead;
        try {
            while ((bytesRead = is.read(buffer)) > 0) {
                fos.write(buffer, 0, bytesRead);
            }
            fos.flush();
        } finally {
            fos.close();
        }
    }

    public static void deleteRecursively(File f) {
        // Depth-first, so children are removed before their directory, because File.delete fails
        // on a non-empty directory.
        if (f.isDirectory()) {
            for (File child : f.listFiles()) {
                deleteRecursively(child);
            }
        }
        f.delete();
    }
}
