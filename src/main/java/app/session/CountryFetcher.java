/*
 * Fetches the country list from the server on a background thread and hands it to a callback. The
 * result and a timestamp are written into DialogHelper's static cache, which
 * DialogHelper.loadCountries reads to decide whether to fetch again. Any failure is logged and
 * reported to the callback as null.
 */
package app.session;

import java.util.ArrayList;
import java.util.Calendar;

import app.config.AppConfig;

import app.container.AppContainer;

import app.data.DataSource;

import app.ui.ServiceFactory;

import app.callbacks.Callback;

import app.locator.ServiceLocator;

import app.logging.ErrorLogger;

import model.Country;

import app.api.ServerClient;

public final class CountryFetcher implements Runnable {

	public final Callback callback;

	public CountryFetcher(final Callback callback) {
		this.callback = callback;
	}

	public final void run() {
		try {
			// The data source is cast to ServerClient below, so anything else ends in a
			// ClassCastException, which is logged and turns into a null result.
			final DataSource dataSource = AppContainer.getDataSource();
			AppConfig.getInstance().getClass();
			final String languageCode = ServiceFactory.getLanguageCode();
			final ArrayList<Country> countries = ((ServerClient) dataSource).getCountries(languageCode);
			// The cache is written before the null check, so a failed fetch leaves ca null and the
			// next loadCountries call fetches again.
			DialogHelper.ca = countries;
			DialogHelper.ct = Calendar.getInstance().getTimeInMillis();
			if (countries == null) {
				throw new Exception("No es posible recuperar la lista de pa\u00edses.");
			}
			this.callback.onResult(countries);
		} catch (final Exception ex) {
			((ErrorLogger) ServiceLocator.getErrorLogger()).log(ex);
			this.callback.onResult(null);
			return;
		}
		return;
	}
}
