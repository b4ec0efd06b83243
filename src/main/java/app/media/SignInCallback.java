package app.media;

import android.app.Activity;
import android.content.Context;

import app.callbacks.Callback;
import contracts.ResultCallback;

/**
 * kind 1: receives the Drive session built after Google sign-in (second is the activity, third
 * the context) and hands it to BackupTask kind 1 on the UI thread; a session without an account
 * counts as no session. Any other kind: a restore finished, and the restored database path goes
 * on to second, the success callback.
 */
public final class SignInCallback implements ResultCallback {
    public final int kind;
    public final Object second;
    public final Object third;

    public SignInCallback(int kind, Object second, Object third) {
        this.kind = kind;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void accept(Object result) {
        if (kind == 1) {
            DriveSession session = (DriveSession) result;
            Activity activity = (Activity) second;
            Context context = (Context) third;
            if (session != null && session.account == null) {
                session = null;
            }
            activity.runOnUiThread(new BackupTask(session, activity, context, 1));
            return;
        }
        ((Callback) second).onResult(result);
    }
}
