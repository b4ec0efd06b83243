/*
 * Asks the server on a background thread to send an email code to the address given as the first
 * argument. A non-empty returned code is stored on the current session user, and the result string
 * is handed to the callback on the UI thread. An ApiException leaves the result empty, while any
 * other exception replaces it with "compruebaInternet". This lets the caller tell a server
 * rejection apart from other failures.
 */
package app.api;

import android.os.AsyncTask;

import app.listeners3.PasswordResetCallback;

import app.session.SessionManager;

import app.logging.ErrorLogger;

import app.callbacks.Callback;

import app.errors.ApiException;

import app.model.UserData;

import app.locator.ServiceLocator;

import app.container.AppContainer;

public final class CheckInternetTask extends AsyncTask<String, Void, String> {

    public Callback<String> callback;

    public CheckInternetTask(final PasswordResetCallback callback) {

        this.callback = callback;
    }

    @Override
    public final String doInBackground(final String... arr) {
        String resultado ="";
        // At least one argument is required, and this read happens outside the try, so an empty
        // call throws out of doInBackground.
        String email = arr[0];
        try {
            ServerClient api = (ServerClient) AppContainer.getDataSource();
            resultado = api.sendEmailCode(email);
            // Only a non-null, non-empty code overwrites the user's verificationCode, so an empty
            // reply keeps any earlier code.
            if (resultado != null && !resultado.equals("")) {
                SessionManager sessionManager = (SessionManager) ServiceLocator.getSessionManager();
                UserData user = sessionManager.currentUser();
                user.verificationCode = resultado;
            }
        }
        catch (final ApiException apiException) {
            ErrorLogger errorLogger = (ErrorLogger) ServiceLocator.getErrorLogger();
            errorLogger.log(apiException);
        }catch (final Exception e) {
            ErrorLogger errorLogger = (ErrorLogger) ServiceLocator.getErrorLogger();
            errorLogger.log(e);
            resultado = "compruebaInternet";
        }
        return resultado;
    }

    @Override
    public final void onPostExecute(final String resultado) {
        if(callback != null) callback.onResult(resultado);
    }
}
