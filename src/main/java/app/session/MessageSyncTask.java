/*
 * Tells the server that one message was received, then marks it delivered in the local database.
 * All errors are swallowed and nothing reports back.
 */
package app.session;

import java.util.ArrayList;

import app.container.AppContainer;

import app.data.DataSource;

import model.Message;

import app.api.ServerClient;

import app.registry.AppRegistry;

public final class MessageSyncTask implements Runnable {
	public final Message message;

	public MessageSyncTask(final Message message) {
		this.message = message;
	}

	public final void run() {
		try {
			final DataSource dataSource = AppContainer.getDataSource();
			final Message m = this.message;
			ArrayList<Integer> list = new ArrayList<Integer>();
			list.add(m.id);
			final ServerClient client = (ServerClient) dataSource;
			// The server takes a list, so the single id is wrapped; if this call throws, the local
			// row is not marked.
			client.markMessagesReceived(list, false);
			AppRegistry.getAppDatabase().markMessageDelivered(this.message.id);
		} catch (Exception ex) {
			// Los errores se ignoran
		}
	}
}
