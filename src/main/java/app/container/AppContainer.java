package app.container;

import android.content.Intent;
import android.net.Uri;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;

import app.api.ApiClient;
import app.api.ServerClient;
import app.data.DataSource;

/**
 * Holds the clients that reach the app's server: ServerClient (the data source) and ApiClient
 * (locations, images and comments), each created on first use and kept in one field; the other
 * names the callers use return that field. Also the small static helpers the callers reach
 * through it.
 */
public final class AppContainer {

    public static ServerClient serverClient;
    public static ApiClient api;

    public AppContainer() {
    }

    public AppContainer(int unused) {
    }

    // ==================== SERVIDOR ====================

    public static synchronized DataSource getDataSource() {
        if (serverClient == null) {
            serverClient = new ServerClient();
        }
        return serverClient;
    }

    public static DataSource dataSource() {
        return getDataSource();
    }

    public static DataSource get() {
        return getDataSource();
    }

    public static DataSource obtenerDataSource() {
        return getDataSource();
    }

    public static DataSource getServer() {
        return getDataSource();
    }

    public static DataSource getServerClient() {
        return getDataSource();
    }

    public static DataSource apiClient() {
        return getDataSource();
    }

    public static DataSource getDataService() {
        return getDataSource();
    }

    public static ServerClient getProfileService() {
        return (ServerClient) getDataSource();
    }

    public static ServerClient getEnvironment() {
        return (ServerClient) getDataSource();
    }

    // ==================== API ====================

    public static synchronized ApiClient getApiClient() {
        if (api == null) {
            api = new ApiClient();
        }
        return api;
    }

    public static ApiClient getInstance() {
        return getApiClient();
    }

    public static ApiClient getApi() {
        return getApiClient();
    }

    public static ApiClient getApiService() {
        return getApiClient();
    }

    // ==================== UTILIDADES ====================

    public static double clamp(double value, double min, double max) {
        return value < min ? min : value > max ? max : value;
    }

    /**
     * Opens the mail app with a new message to the address and with the subject given.
     */
    public static void sendEmail(String address, String subject) {
        Intent mail = new Intent(Intent.ACTION_SENDTO);
        mail.setData(Uri.parse("mailto:" + address));
        mail.putExtra(Intent.EXTRA_SUBJECT, subject);
        mail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationService.context.startActivity(mail);
    }
}
