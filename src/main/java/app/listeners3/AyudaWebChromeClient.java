package app.listeners3;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.QuariMex.pulpiandroid.Ayuda;

import java.io.File;

/**
 * Ayuda's page chrome: the loading bar follows the page's progress, and a file input opens a
 * chooser of pictures with the camera as an extra option (the photo's path is kept in
 * cameraImagePath). The chosen file reaches the page through Ayuda.onActivityResult (request 1).
 * Without the storage permission it is asked for first (request 105).
 */
public final class AyudaWebChromeClient extends WebChromeClient {
    public final Ayuda ayuda;

    public AyudaWebChromeClient(Ayuda ayuda) {
        this.ayuda = ayuda;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (ayuda.progressBar != null) {
            ayuda.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // A request still waiting is answered with no file before the new one replaces it.
        if (ayuda.filePathCallback != null) {
            ayuda.filePathCallback.onReceiveValue(null);
        }
        ayuda.filePathCallback = filePathCallback;

        if (ContextCompat.checkSelfPermission(ayuda, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(ayuda, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA }, 105);
        }

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Intent[] extraIntents = new Intent[0];
        if (cameraIntent.resolveActivity(ayuda.getPackageManager()) != null) {
            try {
                File photoFile = Ayuda.createImageFile(ayuda);
                ayuda.cameraImagePath = "file:" + photoFile.getAbsolutePath();
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                extraIntents = new Intent[] { cameraIntent };
            } catch (Exception e) {
                ayuda.cameraImagePath = null;
            }
        }

        Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentIntent.setType("image/*");

        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INTENT, contentIntent);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        ayuda.startActivityForResult(chooser, 1);
        return true;
    }
}
