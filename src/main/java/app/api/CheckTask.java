/*
 * Asks the server in the background whether the given text is already taken, through isNickTaken.
 * The Boolean answer is delivered to the callback on the UI thread.
 */
package app.api;

import android.os.AsyncTask;

import app.logging.ErrorLogger;

import app.callbacks.Callback;

import app.locator.ServiceLocator;

import app.container.AppContainer;

public final class CheckTask extends AsyncTask<Void, Void, Boolean> {

    public Callback<Boolean> callback;
    public String text;

    public CheckTask(final String mailOrUsuario, final Callback callback) {
        this.text = mailOrUsuario;
        this.callback = callback;
    }

    @Override
    public final Boolean doInBackground(final Void... params) {
        // Starts as false, so any exception during the query is logged and reported to the
        // callback as false.
        Boolean resultado = Boolean.valueOf(false);
        try {
            ServerClient api = (ServerClient) AppContainer.getDataSource();
            resultado = api.isNickTaken(text);
        }catch (Exception e) {
            ErrorLogger errorLogger = (ErrorLogger) ServiceLocator.getErrorLogger();
            errorLogger.log(e);
        }
        return resultado;
    }

    @Override
    public final void onPostExecute(final Boolean resultado) {
        callback.onResult(resultado);
    }
}
