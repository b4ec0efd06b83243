package app.listeners3;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.QuariMex.pulpiandroid.Ayuda;

/**
 * A download started in Ayuda's page is handed to the device (the browser or the app for its
 * type), outside the WebView.
 */
public final class AyudaDownloadListener implements DownloadListener {
    public final Ayuda ayuda;

    public AyudaDownloadListener(Ayuda ayuda) {
        this.ayuda = ayuda;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        ayuda.startActivity(intent);
    }
}
