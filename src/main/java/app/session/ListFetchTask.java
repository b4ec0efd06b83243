/*
 * Fetches the SMS provider list on a background thread, keyed by the configured country code in
 * lower case, and passes it to the callback. Any exception, including a null country code, is
 * logged and reported as null.
 */
package app.session;

import android.content.Context;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;

import java.util.ArrayList;

import app.config.AppConfig;

import app.container.AppContainer;

import app.data.DataSource;

import app.callbacks.Callback;

import app.locator.ServiceLocator;

import app.logging.ErrorLogger;

import app.api.ServerClient;

public final class ListFetchTask implements Runnable {
	public final Callback callback;

	public ListFetchTask(final Callback callback) {
		this.callback = callback;
	}

	public final void run() {
		try {
			final DataSource dataSource = AppContainer.getDataSource();
			final String languageCode = AppConfig.getInstance().getCountryCode().toLowerCase();
			final Context context = ApplicationService.context;
			// The cast requires the data source to be a ServerClient; if it is not, the exception
			// is caught like any other.
			final ArrayList smsProviders = ((ServerClient) dataSource).getSmsProviders(languageCode);
			this.callback.onResult(smsProviders);
		} catch (Exception ex) {
			((ErrorLogger) ServiceLocator.getErrorLogger()).log(ex);
			this.callback.onResult(null);
		}
	}
}
