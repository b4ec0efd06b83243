package app.session;

import android.app.Activity;
import android.os.AsyncTask;

import services.ApiService;
import app.callbacks.Callback;

public final class SessionInitializer implements ApiService {
    // Id devuelto por el servidor al registrar el push temporal
    public static int sessionId = 0;

    /**
     * The task input is "#", so the message is only the marker "[V;id]" or "[P;id]". otherNumber
     * becomes the sender, and text goes in as the extra argument.
     */
    public static void start(boolean rememberMe, Activity activity, String text, Callback clickListener, String otherNumber) {
        new LoginTask(rememberMe, otherNumber, activity, text, clickListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "#");
    }

    public void waitForCredentials(Callback<Exception> callback) {
        new CredentialsWaitTask(callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Polls with SessionInitializer.sessionId, which LoginTask sets.
     */
    public void waitForToken(Callback<Exception> callback) {
        new TokenWaitTask(callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public void verifyPhone(boolean rememberMe, Activity activity, String text, Callback clickListener, String otherNumber) {
        start(rememberMe, activity, text, clickListener, otherNumber);
    }

    public void completeVerification(Callback<Exception> callback) {
        waitForToken(callback);
    }

    public void fetchToken(Callback<Exception> callback) {
        waitForToken(callback);
    }
}
