/*
 * Watches navigation in the help screen's WebView to detect the end of a card payment flow. Both
 * callbacks act only while InicioActivity.initialized is false and the URL names one of the
 * payment hosts. A success URL sets HistoricoPagos.paymentCompleted or Chat.openCardPayment,
 * chosen by RealizarPago.fromHistory, and then finishes Ayuda so the screen below can read that
 * flag.
 */
package app.listeners3;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.locator.ServiceLocator;
import app.logging.ErrorLogger;

import com.QuariMex.pulpiandroid.Ayuda;
import com.QuariMex.pulpiandroid.Chat;
import com.QuariMex.pulpiandroid.HistoricoPagos;
import com.QuariMex.pulpiandroid.InicioActivity;
import com.QuariMex.pulpiandroid.RealizarPago;

public final class AyudaWebViewClient extends WebViewClient {

    public final Ayuda ayuda;

    public AyudaWebViewClient(Ayuda ayuda) {
        this.ayuda = ayuda;
    }


    @Override
    public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // Requires both a gateway marker and a payment host in the URL, so the success and failure
        // checks below ignore unrelated pages.
        if ((url.contains("fiservmx") || url.contains("fimxtpv")) && (url.contains
                ("cobros.example") || url.contains("cobros-pruebas.example")) &&
                !InicioActivity.initialized) {
            // A URL containing both "payment-ok" and "nok" matches neither branch and is handled
            // as ordinary navigation.
            if (url.contains("payment-ok") && !url.contains("nok")) {
                if (RealizarPago.fromHistory) {
                    HistoricoPagos.paymentCompleted = true;
                } else {
                    Chat.openCardPayment = true;
                }
                this.ayuda.finish();
            } else if (url.contains("nok") && !url.contains("payment-ok")) {
                this.ayuda.finish();
            } else {
                super.doUpdateVisitedHistory(view, url, isReload);
            }
        } else {
            super.doUpdateVisitedHistory(view, url, isReload);
        }
    }


    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        ErrorLogger logger = (ErrorLogger) ServiceLocator.errorLogger();
        String errorMessage = error.toString();
    }


    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Unlike doUpdateVisitedHistory, any payment-host URL finishes the screen here, whether it
        // is a success or not. Returning true stops the WebView loading the URL by itself, so
        // every other URL is loaded explicitly in the same view.
        if ((url.contains("cobros.example") || url.contains("cobros-pruebas.example")) && !InicioActivity.initialized) {
            if (url.contains("payment-ok")) {
                if (RealizarPago.fromHistory) {
                    HistoricoPagos.paymentCompleted = true;
                } else {
                    Chat.openCardPayment = true;
                }

            }
            this.ayuda.finish();
        } else {
            view.loadUrl(url);
        }

        return true;
    }
}
