package app.session;

import android.os.AsyncTask;

import app.api.ServerClient;

import app.callback.StateCallback;

import app.database.ProfileStore;

import app.errors.ApiException;

import app.logging.ErrorLogger;

import app.model.UserData;

import app.locator.ServiceLocator;

import app.container.AppContainer;

import app.registry.AppRegistry;

import app.callbacks.Callback;

public final class ConfirmCodeTask extends AsyncTask<String, Void, Exception> {
    public final Callback listener;

    public ConfirmCodeTask(StateCallback listener) {
        this.listener = listener;
    }

    @Override
    protected Exception doInBackground(String... params) {
        Exception error = null;

        try {
            String code = params[0];
            ServerClient client = (ServerClient) AppContainer.getDataSource();
            // The server call comes first, so the profile and its saved copy change only after the
            // server accepts the code.
            client.changePasswordWithSession(code);

            UserData profile = ((SessionManager) ServiceLocator.getSession()).currentUser();
            profile.passwordHash = code;
            // The old token is cleared once the password changes, and the profile is then
            // persisted.
            profile.token = null;

            ((ProfileStore) AppRegistry.getProfileStore()).saveProfile();
        } catch (ApiException e) {
            // Errors are logged and also handed to the listener. Null means success.
            error = e;
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
        } catch (Exception e) {
            error = e;
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
        }

        return error;
    }

    @Override
    protected void onPostExecute(Exception error) {
        listener.onResult(error);
    }
}
