package app.session;

import android.os.AsyncTask;


import app.api.LoginRunnable;
import app.api.LoginTask;
import app.api.ServerClient;
import app.ui.PushNotifier;

import app.config.AppConfig;

import app.data.DataSource;

import app.logging.ErrorLogger;

import app.callbacks.Callback;
import app.callbacks.DateCallback;
import app.contract.SessionApi;

import app.model.UserData;

import app.locator.ServiceLocator;

import app.container.AppContainer;

/**
 * Utilidades de sesión y actualización.
 */
public final class SessionHelper implements SessionApi {

    /**
     * Compara dos versiones en formato x.y.z.
     * Retorna 0 si son iguales, 1 si la primera es mayor, -1 si es menor.
     */
    public static int compareVersions(String a, String b) {
        // Segments are compared as integers, so "1.10" is greater than "1.9". The split is on a
        // literal dot.
        String[] tokensA = a.split("[.]");
        String[] tokensB = b.split("[.]");

        int maxIndex = Math.max(tokensA.length, tokensB.length);

        for (int i = 0; i < maxIndex; i++) {
            try {
                // A version that runs out of segments first counts as smaller, so "1.2" is less
                // than "1.2.0".
                if (tokensA.length <= i) return -1;
                if (tokensB.length <= i) return 1;

                int valA = Integer.parseInt(tokensA[i]);
                int valB = Integer.parseInt(tokensB[i]);

                if (valA > valB) return 1;
                if (valA < valB) return -1;
            } catch (Exception ignored) {
                // A segment that is not an integer stops the comparison and the result is 0, as if
                // the versions were equal.
                break;
            }
        }
        return 0;
    }

    /**
     * Logs in on a new thread. LoginCallback turns a session id of 0 into a TimeoutException. The
     * data source must be a ServerClient or the cast throws.
     */
    public void connect(String phone, String secret, DateCallback<Integer> callback) {
        DataSource dataSource = AppContainer.getDataSource();
        LoginCallback loginCallback = new LoginCallback(callback);
        ServerClient client = (ServerClient) dataSource;
        new Thread(new LoginRunnable(client, phone, secret, loginCallback)).start();
    }

    public void loginWithProfile(DateCallback<Integer> callback) {
        DataSource dataSource = AppContainer.getDataSource();
        SyncCallback syncCallback = new SyncCallback(callback);
        ServerClient client = (ServerClient) dataSource;
        UserData profile = ((SessionManager) ServiceLocator.getSession()).currentUser();
        // Login runs only when both name and password are non-empty. Otherwise the error path
        // runs, which SyncCallback reports as result 0. The push token refresh below runs in both
        // cases.
        if (profile != null && profile.username != null && !profile.username.isEmpty()
                && profile.passwordHash != null && !profile.passwordHash.isEmpty()) {
            new Thread(new LoginRunnable(client, profile.username, profile.passwordHash, syncCallback)).start();
        } else {
            syncCallback.onError(new Exception("No hay datos en el perfil para hacer login."));
        }
        ((PushNotifier) AppConfig.getPushNotifier()).refreshTokenAsync(false);
    }

    public void setSecret(String secret) {
        UserData profile = ((SessionManager) ServiceLocator.getSession()).currentUser();
        // The session restarts only when the value changes, and a null stored secret always counts
        // as a change. The current profile must be non-null.
        if (profile.secret == null || !profile.secret.equals(secret)) {
            profile.secret = secret;
            ((SessionManager) ServiceLocator.getSession()).restartSession();
        }
        ErrorLogger logger = (ErrorLogger) ServiceLocator.getErrorLogger();
    }

    public void setEmail(String email) {
        UserData profile = ((SessionManager) ServiceLocator.getSession()).currentUser();
        // Same rule as setSecret: the session restarts only when the email differs, and a null
        // stored email counts as a change.
        if (profile.email == null || !profile.email.equals(email)) {
            profile.email = email;
            ((SessionManager) ServiceLocator.getSession()).restartSession();
        }
        ErrorLogger logger = (ErrorLogger) ServiceLocator.getErrorLogger();
    }

    public void setMinimumVersion(String version) {
        UserData profile = ((SessionManager) ServiceLocator.getSession()).currentUser();
        if (profile.minimumVersion == null || !profile.minimumVersion.equals(version)) {
            profile.minimumVersion = version;
            ((SessionManager) ServiceLocator.getSession()).restartSession();
        }
    }

    public void setCurrentVersion(String version) {
        UserData profile = ((SessionManager) ServiceLocator.getSession()).currentUser();
        if (profile.currentVersion == null || !profile.currentVersion.equals(version)) {
            profile.currentVersion = version;
            ((SessionManager) ServiceLocator.getSession()).restartSession();
        }
    }

    public void registerRemote(String email, String centro, String secret, boolean flag, Callback<String[]> callback) {
        ServerClient client = (ServerClient) AppContainer.getDataSource();
        // Runs on the shared thread pool rather than the serial AsyncTask executor.
        new LoginTask(client, email, centro, secret, flag, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
