package app.session;

import android.os.AsyncTask;

import java.util.Calendar;

import app.api.ServerClient;

import app.errors.TimeoutException;

import app.locator.ServiceLocator;

import app.container.AppContainer;

import app.callbacks.Callback;

public final class TokenWaitTask extends AsyncTask<Void, Void, Exception> {
    public final Callback listener;

    public TokenWaitTask(Callback callback) {
        listener = callback;
    }

    @Override
    protected Exception doInBackground(Void... params) {
        Exception error = null;

        try {
            long start = Calendar.getInstance().getTimeInMillis();
            start = start / 1000L;
            long now = start;
            
            // Consulta cada 2 s durante 20 s como máximo
            String sessionKey = null;
            // Each request follows a sleep, so the first one goes out at 2 s and about ten fit in
            // the 20 s window.
            while (sessionKey == null && now - start < 20L) {
                Thread.sleep(2000L);

                sessionKey = ((ServerClient) AppContainer.getDataSource()).getConfirmedPhoneWithoutUser(SessionInitializer.sessionId);
                now = Calendar.getInstance().getTimeInMillis();
                now = now / 1000L;
            }

            // Only a non-null reply is stored. On timeout the profile is left unchanged.
            if (sessionKey == null) throw new TimeoutException();

            ((SessionManager) ServiceLocator.getSession()).currentUser().phone = sessionKey;
        } catch (Exception e) {
            error = e;
        }
        return error;
    }

    @Override
    protected void onPostExecute(Exception error) {
        listener.onResult(error);
    }
}
