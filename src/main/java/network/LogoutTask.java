package network;

import app.api.ServerClient;

/**
 * Ends the app's session on this device (SessionReset): the session key is forgotten, so the
 * next request to the server logs in again.
 */
public final class LogoutTask implements Runnable {
    public final ServerClient client;

    public LogoutTask(ServerClient client) {
        this.client = client;
    }

    @Override
    public final void run() {
        ServerClient.sessionKey = null;
    }
}
