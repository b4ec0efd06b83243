package utils;

/**
 * Whether the search of the address book for users of the app (ContactRepository.syncContacts)
 * is running.
 */
public final class SyncState {
    public static boolean running;
}
