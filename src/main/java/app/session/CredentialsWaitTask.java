package app.session;

import android.os.AsyncTask;

import java.util.Calendar;

import app.errors.TimeoutException;

import app.model.TokenRecord;
import app.model.UserData;

import app.locator.ServiceLocator;

import app.callbacks.Callback;

public final class CredentialsWaitTask extends AsyncTask<Void, Void, Exception> {
    public final Callback listener;

    public CredentialsWaitTask(Callback listener) {
        this.listener = listener;
    }

    @Override
    protected Exception doInBackground(Void... params) {
        Exception error = null;

        try {
            long start = Calendar.getInstance().getTimeInMillis();
            start = start / 1000L;
            long now = start;

            // Reintenta durante 20 s hasta obtener un registro
            TokenRecord token = null;
            // Polls without pause for up to 20 s, counted in whole seconds. The queue is recreated
            // if it has been cleared.
            while (token == null && now - start < 20L) {
                if (ServiceLocator.pushQueue == null) {
                    ServiceLocator.pushQueue = new PushQueue();
                }
                token = PushQueue.popNext();

                now = Calendar.getInstance().getTimeInMillis();
                now = now / 1000L;
            }

            if (token == null) {
                throw new TimeoutException();
            }

            // The record data must be "id,name". For example, "7,abc" sets id 7 and name abc. A
            // non-numeric id or a missing comma throws, and the exception is returned to the
            // listener.
            String data = token.data;
            String[] parts = data.split(",");
            int id = Integer.parseInt(parts[0]);
            String name = parts[1];

            UserData profile = ((SessionManager) ServiceLocator.getSession()).currentUser();
            profile.id = id;
            profile.name = name;
        } catch (Exception ex) {
            error = ex;
        }

        return error;
    }

    @Override
    protected void onPostExecute(Exception error) {
        listener.onResult(error);
    }
}
