package app.storage;

/**
 * A store the AppRegistry holds. ContactStore is the one handed out under this type.
 */
public interface DataStore {
}
