package app.session;

import android.os.AsyncTask;

import app.api.ServerClient;

import app.exceptions.ServiceException;

import app.listeners3.EmailValidationCallback;

import app.model.ServerLogin;
import app.model.UserData;

import app.locator.ServiceLocator;

import app.container.AppContainer;

import app.callbacks.Callback;

public final class ProfileFetchTask extends AsyncTask<String, Void, Exception> {
    public final Callback listener;

    public ProfileFetchTask(EmailValidationCallback listener) {
        this.listener = listener;
    }

    /**
     * Sends the email in params[0] to sendPasswordRecovery and copies id, token and name from the
     * reply into the current profile. Any exception, including a missing parameter, is returned
     * rather than thrown.
     */
    @Override
    protected Exception doInBackground(String... params) {
        Exception error = null;

        try {
            String email = params[0];
            ServerClient client = (ServerClient) AppContainer.getDataSource();
            ServerLogin result = client.sendPasswordRecovery(email);

            UserData data = ((SessionManager) ServiceLocator.getSession()).currentUser();
            data.id = result.id;
            data.token = result.token;
            data.username = result.name;
            data.email = email;
        } catch (ServiceException e) {
            error = e;
        } catch (Exception e) {
            error = e;
        }

        return error;
    }

    @Override
    protected void onPostExecute(Exception error) {
        // Runs on the UI thread. A null argument means success.
        listener.onResult(error);
    }
}
