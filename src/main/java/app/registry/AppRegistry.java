package app.registry;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;

import app.database.AppDatabaseHelper;
import app.database.ContactStore;
import app.database.DataSynchronizer;
import app.database.DatabaseHelper;
import app.database.EmoticonLoader;
import app.database.MessageRepository;
import app.database.ProfileStore;
import app.locator.ServiceLocator;
import app.session.ContactRepository;
import app.store.MessageStore;

/**
 * Holds the app's local data: the database helper and the stores built on it (profile, contacts,
 * messages, emoticons). Each is created on first use and kept in one field; the other names the
 * callers use return that field.
 */
public final class AppRegistry {

    public static AppDatabaseHelper database;
    public static ProfileStore profileStore;
    public static ContactStore contactStore;
    public static MessageRepository messageRepository;
    public static EmoticonLoader emoticonLoader;
    public static DataSynchronizer synchronizer;
    // The push queue creates it itself when it is still null.
    public static DatabaseHelper databaseHelper;

    private AppRegistry() {
    }

    // ==================== BASE DE DATOS ====================

    public static synchronized AppDatabaseHelper getDatabaseHelper() {
        if (database == null) {
            database = new AppDatabaseHelper(ApplicationService.context);
        }
        return database;
    }

    public static AppDatabaseHelper getDatabase() {
        return getDatabaseHelper();
    }

    public static AppDatabaseHelper getAppDatabase() {
        return getDatabaseHelper();
    }

    public static AppDatabaseHelper database() {
        return getDatabaseHelper();
    }

    public static AppDatabaseHelper getInstance() {
        return getDatabaseHelper();
    }

    // ==================== PERFIL ====================

    public static synchronized ProfileStore getProfileStore() {
        if (profileStore == null) {
            profileStore = new ProfileStore();
        }
        return profileStore;
    }

    public static ProfileStore profileStore() {
        return getProfileStore();
    }

    public static ProfileStore getStore() {
        return getProfileStore();
    }

    public static ProfileStore storage() {
        return getProfileStore();
    }

    public static ProfileStore getUserRepository() {
        return getProfileStore();
    }

    // ==================== CONTACTOS ====================

    public static synchronized ContactStore getContactStore() {
        if (contactStore == null) {
            contactStore = new ContactStore();
        }
        return contactStore;
    }

    public static ContactStore contactStore() {
        return getContactStore();
    }

    public static ContactRepository getContactRepository() {
        return ServiceLocator.getContactRepository();
    }

    public static ContactRepository getContactService() {
        return ServiceLocator.getContactRepository();
    }

    // ==================== MENSAJES ====================

    public static synchronized MessageRepository getRepository() {
        if (messageRepository == null) {
            messageRepository = new MessageRepository();
        }
        return messageRepository;
    }

    public static MessageStore getMessageStore() {
        return getRepository();
    }

    public static MessageRepository messageRepository() {
        return getRepository();
    }

    public static MessageStore chatLoader() {
        return getRepository();
    }

    // ==================== EMOTICONOS ====================

    public static synchronized EmoticonLoader emoticonLoader() {
        if (emoticonLoader == null) {
            emoticonLoader = new EmoticonLoader();
        }
        return emoticonLoader;
    }

    public static EmoticonLoader emoticons() {
        return emoticonLoader();
    }

    public static EmoticonLoader getEmoticonProvider() {
        return emoticonLoader();
    }

    // ==================== SINCRONIZACIÓN ====================

    public static synchronized DataSynchronizer synchronizer() {
        if (synchronizer == null) {
            synchronizer = new DataSynchronizer();
        }
        return synchronizer;
    }
}
