/*
 * Runnable holding one of two deferred jobs, chosen by kind, with its inputs in untyped fields.
 * Kind 0 fetches a payment operation by tag for a chat item and then posts a PaymentActionTask to
 * a handler. Any other kind fetches tag through a Drive session's AccountInfo and routes the
 * outcome to the success and error callbacks.
 */
package app.chat;

import android.os.Handler;

import app.api.ServerClient;
import app.callbacks.Callback;
import app.container.AppContainer;
import app.media.DriveSession;
import app.media.FailureCallback;
import app.media.SignInCallback;
import app.payment.PaymentActionTask;
import drive.AccountInfo;

public final class DeferredTask implements Runnable {
    public final int kind;
    public final String tag;
    /**
     * Meaning depends on kind: for 0, these are the chat item, its handler and its view holder;
     * otherwise they are the Drive session and its two callbacks.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public DeferredTask(int kind, String tag, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.tag = tag;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            ChatItemBase chatItemBase = (ChatItemBase) first;
            String str = tag;
            Handler handler = (Handler) second;
            ChatItemBase.ChatViewHolder chatViewHolder = (ChatItemBase.ChatViewHolder) third;
            // Runs on the calling thread. The result is stored in the item's currentPayment
            // before the follow-up task is posted, so that task can read it.
            chatItemBase.currentPayment = ((ServerClient) AppContainer.getServer()).getPaymentOperation(str);
            handler.post(new PaymentActionTask(2, chatItemBase, chatViewHolder));
            return;
        }
        DriveSession driveSession = (DriveSession) first;
        String value = tag;
        Callback successCallback = (Callback) second;
        Callback errorCallback = (Callback) third;
        AccountInfo accountInfo = driveSession.accountInfo;
        // Without an AccountInfo, the error callback gets an exception at once and nothing is
        // fetched.
        if (accountInfo != null) {
            SignInCallback signInCallback = new SignInCallback(0, successCallback, errorCallback);
            accountInfo.fetch(value, signInCallback, new FailureCallback(errorCallback));
            return;
        }
        errorCallback.onResult(new Exception("No se ha iniciado sesi\u00f3n en Drive"));
    }
}
