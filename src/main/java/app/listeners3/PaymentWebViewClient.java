/*
 * WebView client for the payment screen that watches URLs to detect when a payment has finished.
 * Both hooks read static state in RealizarPago (current payment, content view, loading dialog,
 * origin flag). On success they hide the content, return result code 24 with the current message
 * key, flag the payment history for refresh when the payment came from there, and finish the
 * activity.
 */
package app.listeners3;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.chat.ChatItemBase;
import com.QuariMex.pulpiandroid.HistoricoPagos;
import com.QuariMex.pulpiandroid.InicioActivity;
import com.QuariMex.pulpiandroid.RealizarPago;

import tasks.RunnableTask;
import app.dispatch.UiRunnable;

public final class PaymentWebViewClient extends WebViewClient {
    public static final int DEFAULT_MODE = 0;
    public final Activity activity;

    public PaymentWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override // android.webkit.WebViewClient
    public final void doUpdateVisitedHistory(WebView webView, String str, boolean z) {
        // History updates are handled for only one particular provider; for any other provider the
        // method does nothing, not even calling super.
        if (RealizarPago.currentPayment.provider.equalsIgnoreCase("fiservmx")) {
            // Success and failure detection applies only when the URL names that provider's pages,
            // is on the production or testing payment portal host, and InicioActivity.initialized
            // is false. Every other URL falls through to closing the loading dialog and revealing
            // the page.
            if ((str.contains("fiservmx") || str.contains("fimxtpv")) && (str.contains("payments.portal.example") || str.contains("payments-testing.portal.example"))) {
                if (!InicioActivity.initialized) {
                    // A payment-ok URL counts as success unless it still carries the
                    // responseSuccessURL= parameter.
                    if (str.contains("payment-ok") && !str.contains("responseSuccessURL=")) {
                        RealizarPago.contentView.setVisibility(8);
                        Intent intent = new Intent();
                        intent.putExtra("messageId", ChatItemBase.currentMessageKey);
                        activity.setResult(24, intent);
                        if (RealizarPago.fromHistory) {
                            HistoricoPagos.pendingRefresh = true;
                        }
                        activity.finish();
                        return;
                    }
                    // A URL containing nok but not payment-ok is a failure page. The loading
                    // dialog is closed and the page is shown, both on the UI thread.
                    if (str.contains("nok") && !str.contains("payment-ok")) {
                        activity.runOnUiThread(() -> {
                            if (RealizarPago.loadingDialog.isShowing()) {
                                RealizarPago.loadingDialog.dismiss();
                            }
                            RealizarPago.contentView.setVisibility(0);
                            PaymentWebViewClient.super.doUpdateVisitedHistory(webView, str, z);
                        });
                        return;
                    }
                    super.doUpdateVisitedHistory(webView, str, z);
                    return;
                }
            }
            activity.runOnUiThread(() -> {
                if (RealizarPago.loadingDialog.isShowing()) {
                    RealizarPago.loadingDialog.dismiss();
                }
                RealizarPago.contentView.setVisibility(0);
                PaymentWebViewClient.super.doUpdateVisitedHistory(webView, str, z);
            });
        }
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // URLs outside the portal hosts go to a UiRunnable on the UI thread. Portal URLs that
        // contain payment-ok or end with a slash finish the payment, and other portal URLs go to a
        // RunnableTask. The method returns false, so the WebView still loads each URL itself.
        if (!str.contains("payments.portal.example") && !str.contains("payments-testing.portal.example")) {
            activity.runOnUiThread(new UiRunnable(8, webView, str));
        } else if (str.contains("payment-ok") || str.substring(str.length() - 1).equalsIgnoreCase("/")) {
            RealizarPago.contentView.setVisibility(8);
            Intent intent = new Intent();
            intent.putExtra("messageId", ChatItemBase.currentMessageKey);
            activity.setResult(24, intent);
            if (RealizarPago.fromHistory) {
                HistoricoPagos.pendingRefresh = true;
            }
            activity.finish();
        } else {
            activity.runOnUiThread(new RunnableTask(8, webView, str));
        }
        return false;
    }
}
