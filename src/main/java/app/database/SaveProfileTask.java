/*
 * Runnable that calls saveProfile on the given store and logs anything it throws, so no exception
 * leaves run.
 */
package app.database;

import app.logging.ErrorLogger;
import app.locator.ServiceLocator;

public final class SaveProfileTask implements Runnable {

    public final ProfileStore ProfileStore;

    public SaveProfileTask(ProfileStore ProfileStore) {
        this.ProfileStore = ProfileStore;
    }

    @Override
    public final void run() {
        try {
            ProfileStore.saveProfile();
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getLogger()).log(e);
        }
    }
}
