package app.storage;

/**
 * The store of the user's profile, as SessionManager holds it. ProfileStore implements it.
 */
public interface Store {
}
