package app.locator;

import app.callbacks.AuthProvider;
import app.container.AppContainer;
import app.contract.SessionApi;
import app.database.ContactStore;
import app.database.ProfileStore;
import app.logging.AppLogProvider;
import app.logging.ErrorLogger;
import app.registry.AppRegistry;
import app.session.ContactRepository;
import app.session.DialogHelper;
import app.session.MessageSyncManager;
import app.session.PushQueue;
import app.session.SessionHelper;
import app.session.SessionInitializer;
import app.session.SessionManager;
import app.storage.PushStorage;
import app.ui.AdaptadorBase;
import app.util.Validator;
import interfaces.ConnectionService;
import services.ApiService;
import services.ConnectionManager;

/**
 * Hands out the app's single instance of each service. Each instance is created on first use and
 * kept in one field; the other names the callers use for the same service return that field.
 */
public final class ServiceLocator {

    public static SessionManager sessionManager;
    public static ErrorLogger errorLogger;
    public static AdaptadorBase preferences;
    public static DialogHelper dialogHelper;
    public static ContactRepository contactRepository;
    public static MessageSyncManager messageSync;
    public static SessionHelper sessionHelper;
    public static SessionInitializer sessionInitializer;
    public static Validator validator;
    // Callers create these two themselves when they are still null.
    public static PushQueue pushQueue;
    public static AppContainer container;

    private ServiceLocator() {
    }

    // ==================== SESIÓN ====================

    public static synchronized SessionManager getSessionManager() {
        if (sessionManager == null) {
            sessionManager = new SessionManager();
        }
        return sessionManager;
    }

    public static SessionManager userService() {
        return getSessionManager();
    }

    public static AuthProvider getAuthProvider() {
        return getSessionManager();
    }

    public static AuthProvider authProvider() {
        return getSessionManager();
    }

    public static AuthProvider session() {
        return getSessionManager();
    }

    public static AuthProvider sessionManager() {
        return getSessionManager();
    }

    public static AuthProvider getSession() {
        return getSessionManager();
    }

    public static AuthProvider getSessionService() {
        return getSessionManager();
    }

    public static AuthProvider accountService() {
        return getSessionManager();
    }

    public static AuthProvider locate() {
        return getSessionManager();
    }

    // ==================== REGISTRO DE ERRORES ====================

    public static synchronized ErrorLogger getErrorLogger() {
        if (errorLogger == null) {
            errorLogger = new ErrorLogger();
        }
        return errorLogger;
    }

    public static AppLogProvider getLogProvider() {
        return getErrorLogger();
    }

    public static ErrorLogger errorLogger() {
        return getErrorLogger();
    }

    public static ErrorLogger errors() {
        return getErrorLogger();
    }

    public static ErrorLogger getErrorHandler() {
        return getErrorLogger();
    }

    public static ErrorLogger getLogger() {
        return getErrorLogger();
    }

    public static ErrorLogger logger() {
        return getErrorLogger();
    }

    public static ErrorLogger obtenerLogger() {
        return getErrorLogger();
    }

    // ==================== PREFERENCIAS ====================

    public static synchronized AdaptadorBase getAdaptadorBase() {
        if (preferences == null) {
            preferences = new AdaptadorBase();
        }
        return preferences;
    }

    public static AdaptadorBase get() {
        return getAdaptadorBase();
    }

    public static AdaptadorBase adaptadorBase() {
        return getAdaptadorBase();
    }

    public static AdaptadorBase adapter() {
        return getAdaptadorBase();
    }

    public static AdaptadorBase baseAdapter() {
        return getAdaptadorBase();
    }

    public static AdaptadorBase getAdaptador() {
        return getAdaptadorBase();
    }

    public static AdaptadorBase getAdapter() {
        return getAdaptadorBase();
    }

    public static AdaptadorBase getAdapterBase() {
        return getAdaptadorBase();
    }

    public static AdaptadorBase getAppAdapter() {
        return getAdaptadorBase();
    }

    public static AdaptadorBase getPinStore() {
        return getAdaptadorBase();
    }

    public static AdaptadorBase getPreferences() {
        return getAdaptadorBase();
    }

    public static AdaptadorBase getService() {
        return getAdaptadorBase();
    }

    public static AdaptadorBase getSettings() {
        return getAdaptadorBase();
    }

    public static AdaptadorBase getStorage() {
        return getAdaptadorBase();
    }

    public static AdaptadorBase obtenerAdaptador() {
        return getAdaptadorBase();
    }

    public static AdaptadorBase preferences() {
        return getAdaptadorBase();
    }

    public static AdaptadorBase preferencesAdapter() {
        return getAdaptadorBase();
    }

    public static AdaptadorBase prefs() {
        return getAdaptadorBase();
    }

    // ==================== DIÁLOGOS ====================

    public static synchronized DialogHelper getDialogHelper() {
        if (dialogHelper == null) {
            dialogHelper = new DialogHelper();
        }
        return dialogHelper;
    }

    public static ConnectionService getConnectionService() {
        return getDialogHelper();
    }

    public static DialogHelper dialogHelper() {
        return getDialogHelper();
    }

    public static DialogHelper dialogs() {
        return getDialogHelper();
    }

    public static DialogHelper getDialogService() {
        return getDialogHelper();
    }

    public static DialogHelper getHasher() {
        return getDialogHelper();
    }

    // ==================== CONTACTOS ====================

    public static synchronized ContactRepository getContactRepository() {
        if (contactRepository == null) {
            contactRepository = new ContactRepository();
        }
        return contactRepository;
    }

    public static ContactRepository contactRepository() {
        return getContactRepository();
    }

    public static ContactRepository contacts() {
        return getContactRepository();
    }

    public static ContactRepository contactsService() {
        return getContactRepository();
    }

    public static ConnectionManager getConnectionManager() {
        return getContactRepository();
    }

    public static ConnectionManager connectionManager() {
        return getContactRepository();
    }

    public static ConnectionManager getContactService() {
        return getContactRepository();
    }

    public static ConnectionManager getContactManager() {
        return getContactRepository();
    }

    public static ConnectionManager getGroupService() {
        return getContactRepository();
    }

    public static ConnectionManager groups() {
        return getContactRepository();
    }

    // ==================== MENSAJES ====================

    public static synchronized MessageSyncManager getMessageSyncManager() {
        if (messageSync == null) {
            messageSync = new MessageSyncManager();
        }
        return messageSync;
    }

    public static MessageSyncManager getMessageSync() {
        return getMessageSyncManager();
    }

    public static MessageSyncManager messageSync() {
        return getMessageSyncManager();
    }

    public static MessageSyncManager messages() {
        return getMessageSyncManager();
    }

    public static MessageSyncManager timer() {
        return getMessageSyncManager();
    }

    public static MessageSyncManager getTimerProvider() {
        return getMessageSyncManager();
    }

    // ==================== COLA DE PUSH ====================

    public static synchronized PushQueue getPushQueue() {
        if (pushQueue == null) {
            pushQueue = new PushQueue();
        }
        return pushQueue;
    }

    public static PushQueue pushQueue() {
        return getPushQueue();
    }

    public static PushStorage getPushStorage() {
        return getPushQueue();
    }

    // ==================== SESIÓN EN EL SERVIDOR ====================

    public static synchronized SessionHelper connectionService() {
        if (sessionHelper == null) {
            sessionHelper = new SessionHelper();
        }
        return sessionHelper;
    }

    public static SessionApi getSessionApi() {
        return connectionService();
    }

    public static SessionApi sessionApi() {
        return connectionService();
    }

    public static SessionApi authenticator() {
        return connectionService();
    }

    // ==================== VERIFICACIÓN DEL TELÉFONO ====================

    public static synchronized SessionInitializer sessionInitializer() {
        if (sessionInitializer == null) {
            sessionInitializer = new SessionInitializer();
        }
        return sessionInitializer;
    }

    public static SessionInitializer phoneAuthService() {
        return sessionInitializer();
    }

    public static SessionInitializer getCredentialsService() {
        return sessionInitializer();
    }

    public static ApiService getApiService() {
        return sessionInitializer();
    }

    public static ApiService apiService() {
        return sessionInitializer();
    }

    // ==================== DATOS LOCALES ====================

    // The profile store, which writes the profile after the server changed it.
    public static ProfileStore getProfileSync() {
        return AppRegistry.getProfileStore();
    }

    public static ContactStore contactStoreLoader() {
        return AppRegistry.getContactStore();
    }

    // ==================== VALIDACIÓN ====================

    public static synchronized Validator getValidator() {
        if (validator == null) {
            validator = new Validator();
        }
        return validator;
    }
}
