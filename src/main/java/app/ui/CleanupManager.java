package app.ui;

/**
 * Remembers that the database cleanup after login (ContactRepository.cleanupDatabase) has run in
 * this process.
 */
public final class CleanupManager {
    public static boolean cleaned;
}
