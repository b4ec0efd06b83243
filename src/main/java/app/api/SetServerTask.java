/*
 * Calls confirmMail with the given string in the background, then stores it as the current user's
 * serverUrl, clears the verification code and saves the profile. It then sets activeServerUrl to
 * defaultServerUrl and saves again. The result is true unless a step throws; a failure is logged
 * and false goes to the callback on the UI thread.
 */
package app.api;

import android.os.AsyncTask;

import app.listeners3.PwdChangeWrapper;

import app.session.SessionManager;

import app.database.ProfileStore;

import app.registry.AppRegistry;

import app.logging.ErrorLogger;

import app.callbacks.Callback;

import app.model.UserData;

import app.locator.ServiceLocator;

import app.container.AppContainer;

public final class SetServerTask extends AsyncTask<Void, Void, Boolean> {

    public Callback<Boolean> callback;
    public String serverUrl;

    public SetServerTask(final String serverUrl, final PwdChangeWrapper callback) {
        this.serverUrl = serverUrl;
        this.callback = callback;
    }

    @Override
    public final Boolean doInBackground(Void... voids) {
        // Starts as true and turns false only in the catch, so any exception from confirmMail or a
        // save reports false.
        Boolean resultado = true;
        try {
            ServerClient api = (ServerClient) AppContainer.getDataSource();
            // confirmMail runs first, so if it throws, no user field is changed and nothing is
            // saved.
            api.confirmMail(serverUrl);
            UserData user =((SessionManager) ServiceLocator.getSessionManager()).currentUser();
            user.serverUrl = serverUrl;
            user.verificationCode = null;
            ((ProfileStore) AppRegistry.getProfileStore()).saveProfile();
            UserData currentUser = ((SessionManager) ServiceLocator.getSessionManager()).currentUser();
            if(currentUser != null){
                // The second save persists this change made after the first save. A failure here
                // still reports false, even though serverUrl was already saved.
                currentUser.activeServerUrl = currentUser.defaultServerUrl;  // Cambio el activeServerUrl por el defaultServerUrl.
                ((ProfileStore) AppRegistry.getProfileStore()).saveProfile();
            }
        }catch(Exception e){
            resultado = false;
            ErrorLogger errLogger = (ErrorLogger) ServiceLocator.getErrorLogger();
            errLogger.log(e);
        }
        return resultado;
    }

    @Override
    public final void onPostExecute(Boolean resultado){
        callback.onResult(resultado);
    }
}
