package app.storage;

import app.callbacks.Callback;

/**
 * Loads the pages the server serves (images of offers and companies). PushQueue is the
 * implementation the ServiceLocator hands out.
 */
public interface PushStorage {

    void loadPage(int page, int pageSize, Callback callback);
}
