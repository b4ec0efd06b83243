/*
 * Registers a new user in the background from centre, username and password. When the server's key
 * is 0, it writes the returned id, the credentials and the device config value into the stored
 * profile and saves it. Only the key is passed to the callback on the UI thread.
 */
package app.api;

import android.os.AsyncTask;

import app.session.SessionManager.AppStateCallback;

import app.database.ProfileStore;

import app.registry.AppRegistry;

import app.config.AppConfig;

import app.util.Pair;

import app.logging.ErrorLogger;

import app.callbacks.Callback;

import model.RegistrationData;

import app.model.UserData;

import app.locator.ServiceLocator;

import app.container.AppContainer;

public final class SaveProfileTask extends AsyncTask<Void, Void, Integer> {

    public Callback<Integer> callback;
    public String centro;
    public String username;
    public String password;

    public SaveProfileTask(final String centro, final String username, final String password, final AppStateCallback appStateCallback){
        this.centro = centro;
        this.username = username;
        this.password = password;
        this.callback = appStateCallback;
    }

    @Override
    public final Integer doInBackground(final Void... params) {
        // The default key of 1 is nonzero, so an exception skips the profile update and reports 1
        // to the callback.
        Pair<Integer,Integer> response = new Pair<>(1,0); // Se ponen estos datos por defecto por si hay error.
        try {
            RegistrationData credentials = new RegistrationData(centro, username, password);
            ServerClient api = (ServerClient) AppContainer.getDataSource();
            response = api.registerNewUser(credentials);
            // The key is 0 only on a successful registration, and then value holds the new user id
            // stored below.
            if(response.key==0) {
                UserData user = ((ProfileStore) AppRegistry.getProfileStore()).getProfile();
                user.id = response.value;
                user.username = centro;
                user.name = username;
                user.passwordHash = password;
                // saveProfile takes no argument and runs after all fields of the object returned
                // by getProfile are set.
                user.deviceConfig = AppConfig.getInstance().getValue();
                ((ProfileStore) AppRegistry.getProfileStore()).saveProfile();
            }
        }
        catch(Exception e){
            ErrorLogger errorLogger = (ErrorLogger) ServiceLocator.getErrorLogger();
            errorLogger.log(e);
        }
        // Callers receive only the key; the id in value is kept only in the profile.
        return response.key;
    }

    @Override
    public final void onPostExecute(final Integer resultado) {
        callback.onResult(resultado);
    }
}
