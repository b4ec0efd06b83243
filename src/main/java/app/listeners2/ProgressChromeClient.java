/*
 * Mirrors web page loading progress on the activity's progress bar and reveals the web view once
 * loading completes.
 */
package app.listeners2;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.QuariMex.pontevedra.ParticipaPontevedra;

public final class ProgressChromeClient extends WebChromeClient {
    public final ParticipaPontevedra activity;

    public ProgressChromeClient(ParticipaPontevedra participaPontevedra) {
        this.activity = participaPontevedra;
    }

    @Override
    public final void onProgressChanged(WebView webview, int i) {
        // Progress runs from 0 to 100 and is also printed to standard output.
        System.out.println(i);
        this.activity.progressBar.setProgress(i);
        // At 100 the preload layout is hidden and the bar is reset to 0 for the next load; the
        // bar's visibility is not changed on this path.
        if (i == 100) {
            this.activity.preloadLayout.setVisibility(View.GONE);
            this.activity.progressBar.setProgress(0);
            this.activity.webView.setVisibility(View.VISIBLE);
            return;
        }
        this.activity.progressBar.setVisibility(View.VISIBLE);
    }
}
