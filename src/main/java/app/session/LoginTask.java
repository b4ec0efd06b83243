package app.session;

import android.app.Activity;
import android.os.AsyncTask;

import app.api.ServerClient;

import app.ui.AsyncLoadRunnable;
import app.ui.PushNotifier;
import app.ui.SmsSender;

import app.config.AppConfig;

import app.container.AppContainer;

import app.callbacks.Callback;

public final class LoginTask extends AsyncTask<String, Void, Exception> {
    public final boolean rememberMe;
    public final String user;
    public final Activity activity;
    public final String extra;
    public final Callback callback;

    public LoginTask(boolean rememberMe, String user, Activity activity, String extra, Callback callback) {
    	super();
        this.rememberMe = rememberMe;
        this.user = user;
        this.activity = activity;
        this.extra = extra;
        this.callback = callback;
    }

    @Override
    protected Exception doInBackground(String... params) {
        Exception error = null;

        try {
            String token = ((PushNotifier) AppConfig.getPushNotifier()).fetchToken();
            // The push id has to exist before the message is built, because the message carries
            // it.
            SessionInitializer.sessionId = ((ServerClient) AppContainer.getDataSource()).createTempPush(token);
            String mode = rememberMe ? "V" : "P";

            // Every "#" in params[0] becomes "[mode;sessionId]". For example, "#" with rememberMe
            // true and id 42 gives "[V;42]".
            String message = params[0].replace("#", "[" + mode + ";" + SessionInitializer.sessionId + "]");
            ResultHolder result = new ResultHolder();

            // A non-empty user sends through the server emulation (case 0 of DispatchRunnable).
            // Otherwise the SMS sender is used.
            if (user != null && !user.equals("")) {
                String sender = this.user;
                DispatchRunnable dispatchRunnable = new DispatchRunnable(sender, message, result, 0);
                new Thread(dispatchRunnable).start();
            } else {
                SmsSender smsSender = AppConfig.getSmsSender();
                Activity activity = this.activity;
                String extra = this.extra;

                if (message != null && !message.equals("")) {
                    AsyncLoadRunnable asyncLoadRunnable = new AsyncLoadRunnable(smsSender, extra, message, activity, result);
                    new Thread(asyncLoadRunnable).start();
                }
            }

            // Espera activa hasta que el envío termine o falle
            while (!result.done && result.error == null) {
            }
        } catch (Exception e) {
            error = e;
        }
        
        return error;
    }

    @Override
    protected void onPostExecute(Exception error) {
        // Runs on the UI thread. Null means the message was sent.
        callback.onResult(error);
    }
}
