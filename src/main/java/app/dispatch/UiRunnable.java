package app.dispatch;

import app.callbacks.Callback;
import app.ui.SmsSender;
import com.QuariMex.pulpiandroid.RealizarPago;

/**
 * Work handed to the UI thread. The code picks the action and how the two arguments are cast.
 */
public final class UiRunnable implements Runnable {

    public final int code;
    public final Object first;
    public final Object second;

    public UiRunnable(int code, Object first, Object second) {
        this.code = code;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (code) {
            case 5: {
                // The SMS sender's outcome: null when it was sent, else the error.
                SmsSender sender = (SmsSender) first;
                ((Callback) second).onResult(sender.exception);
                break;
            }
            case 8: {
                // A page outside the payments portal: the loading dialog closes and the page
                // shows.
                if (RealizarPago.loadingDialog != null && RealizarPago.loadingDialog.isShowing()) {
                    RealizarPago.loadingDialog.dismiss();
                }
                RealizarPago.contentView.setVisibility(android.view.View.VISIBLE);
                break;
            }
            default: {
                // The error that stopped a background load.
                ((Callback) first).onResult(second);
                break;
            }
        }
    }
}
