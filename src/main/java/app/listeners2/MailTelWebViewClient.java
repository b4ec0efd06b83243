/*
 * Routes links tapped in the web view. A mailto: link goes to an email app through a SENDTO
 * intent, and a tel: link opens the dialer through DIAL. Every other URL is loaded in the same web
 * view. Both overloads apply the same prefix rules: WebView uses the request-based one on API 24
 * and later, and the string one on older devices.
 */
package app.listeners2;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.QuariMex.pontevedra.ParticipaPontevedra;

public final class MailTelWebViewClient extends WebViewClient {
    public final ParticipaPontevedra activity;

    public MailTelWebViewClient(ParticipaPontevedra participaPontevedra) {
        this.activity = participaPontevedra;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
        // Prefix checks are case-sensitive, so an upper-case MAILTO: link falls through to
        // loadUrl.
        if (s.startsWith("mailto:")) {
            Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse(s));
            activity.startActivity(intent);
        } else if (s.startsWith("tel:")) {
            Intent intent2 = new Intent("android.intent.action.DIAL", Uri.parse(s));
            activity.startActivity(intent2);
        } else {
            webview.loadUrl(s);
        }
        // Returning true tells WebView the navigation is handled here, so it does not load the URL
        // itself; the loadUrl call above does that instead.
        return true;
    }

    @Override
    @TargetApi(24)
    public final boolean shouldOverrideUrlLoading(WebView webview, WebResourceRequest webresourcerequest) {
        Uri url = webresourcerequest.getUrl();
        if (url.toString().startsWith("mailto:")) {
            Intent intent = new Intent("android.intent.action.SENDTO", url);
            activity.startActivity(intent);
        } else if (url.toString().startsWith("tel:")) {
            Intent intent2 = new Intent("android.intent.action.DIAL", url);
            activity.startActivity(intent2);
        } else {
            webview.loadUrl(url.toString());
        }
        return true;
    }
}
