package app.session;

import android.app.Activity;
import android.content.ContentValues;

import app.api.ServerClient;

import app.payment.PaymentActionTask;

import app.ui.SmsSender;

import app.auth.DefaultAuthSession;

import app.dispatch.UiRunnable;

import app.concurrent.ExecutorHolder;
import app.concurrent.TaskHelper;

import java.util.Calendar;

import org.json.JSONObject;

import app.container.AppContainer;

import app.callbacks.Callback;

/**
 * Runs one of three actions chosen by opcion. arg1 to arg3 are cast to types that differ per case,
 * so mismatched arguments throw ClassCastException.
 */
public final class DispatchRunnable implements Runnable {
    public final int opcion;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    public DispatchRunnable(Object arg1, Object arg2, Object arg3, int opcion) {
        this.opcion = opcion;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public void run() {
        switch (opcion) {
            case 0: {
                String telefono = (String) this.arg1;
                String texto = (String) this.arg2;
                ResultHolder result = (ResultHolder) this.arg3;
                ServerClient client = (ServerClient) AppContainer.getDataSource();
                Exception error = null;

                try {
                    ContentValues params = new ContentValues();
                    params.put("key", "YOUR_API_KEY");
                    params.put("remitente", telefono);
                    params.put("mensaje", texto);

                    JSONObject json = client.post("c=Sms&a=EmularSms", params, null);
                    // Any nonzero "resul" counts as failure, with "msg" as the error text.
                    if (json.getInt("resul") != 0) {
                        error = new Exception(json.getString("msg"));
                    }
                } catch (Exception ex) {
                    error = ex;
                }

                // The holder receives null on success. A null holder is allowed.
                if (result != null) result.onResult(error);
                return;
            }
            case 1: {
                SmsSender sender = (SmsSender) this.arg1;
                Activity activity = (Activity) this.arg2;
                Callback callback = (Callback) this.arg3;

                // Times are in whole seconds, so the 15 s limit can fall up to one second short.
                long t = Calendar.getInstance().getTimeInMillis();
                t = t / 1000L;

                // Espera hasta 15 s a que el envío termine o falle
                long loopStart = t;
                long currentTime = t;
                // Polls continuously, without sleeping, while the sender is busy (state above 0)
                // and has no error.
                while (currentTime - loopStart < 15L && sender.state > 0 && sender.exception == null) {
                    currentTime = Calendar.getInstance().getTimeInMillis();
                    currentTime = currentTime / 1000L;
                }

                // If the sender is still busy after the wait, a DefaultAuthSession is stored as
                // the exception before the UI callback runs.
                if (sender.state > 0 && sender.exception == null) {
                    sender.exception = new DefaultAuthSession();
                }

                activity.runOnUiThread(new UiRunnable(5, sender, callback));
                return;
            }
            // Any opcion other than 0 or 1 lands here.
            default: {
                ExecutorHolder executor = (ExecutorHolder) this.arg1;
                Runnable runnable = (Runnable) this.arg2;
                TaskHelper.Task2 task = (TaskHelper.Task2) this.arg3;

                executor.executor.execute(new PaymentActionTask(7, runnable, task));
            }
        }
    }
}
