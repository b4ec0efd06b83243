/*
 * Holds shared UI and helper state: a wait dialog bound to one Context, text helpers, and a static
 * country cache with its load time. loadCountries serves the cache or starts a CountryFetcher,
 * which refills ca and ct.
 */
package app.session;

import android.app.ProgressDialog;
import android.content.Context;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;

import app.callbacks.Callback;
import interfaces.ConnectionService;

import app.locator.ServiceLocator;

import app.logging.ErrorLogger;

import model.Country;

public final class DialogHelper implements ConnectionService {
	
	public Context context = null;
	public ProgressDialog pd = null;
	/**
	 * Country list shared by every instance and written by CountryFetcher; null means nothing is
	 * cached.
	 */
	public static ArrayList<Country> ca = null;
	/**
	 * Time in milliseconds of the last fetch; 0 makes the first loadCountries call see an age far
	 * above 12 hours.
	 */
	public static long ct = 0L;

	public final void show(final Context context) {
		// Contexts are compared by reference, so a new dialog is built only when the Context
		// changes; otherwise the existing one is shown again.
		if(this.context != context) {
			this.context = context;
			this.pd = ApplicationService.createWaitDialog(context);
		}
		this.pd.show();
	}

	public final void dismiss() {
		// pd stays null until show runs, so dismissing first does nothing.
		if(pd != null) {
			pd.cancel();
		}
	}

	public final void hide() {
		dismiss();
	}

	public final String md5(String key) throws NoSuchAlgorithmException {
		try {
			if(key == null) key = "";
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.reset();
			// getBytes uses the platform default charset.
			md5.update(key.getBytes());
			byte[] digest = md5.digest();
			BigInteger bigInteger = new BigInteger(1, digest);
			String hashtext = bigInteger.toString(16);
			// BigInteger drops leading zeros, so a digest whose hex form has 31 digits gets one
			// "0" prepended to reach 32.
			while(hashtext.length() < 32) {
				hashtext = "0"+hashtext;
			}
			return hashtext;
		} catch (final NoSuchAlgorithmException ex) {
			((ErrorLogger) ServiceLocator.getErrorLogger()).log(ex);
			throw ex;
		}
	}

	public final String joinList(final ArrayList list) {
		StringBuilder builder = new StringBuilder();
		for(int i = 0; i < list.size(); i++) {
			// A comma is added only once the builder holds text, so ["a","b"] gives "a,b" but
			// ["","b"] gives "b".
			if(!builder.toString().equals("")) builder.append(",");
			builder.append((String) list.get(i));
		}
		return builder.toString();
	}

	public final void loadCountries(final Callback<ArrayList<Country>> callback) {
		
		long currentTime = Calendar.getInstance().getTimeInMillis();
		// Integer division gives whole hours: 12 h 59 min counts as 12 and keeps the cache; 13 h
		// counts as 13 and clears it.
		long difTime = (currentTime - ct) / 1000L / 60L / 60L;

		if(difTime > 12L) {
			//La lista en cache tiene mas de 12 horas, se vuelve a cargar
			ca = null;
		}

		if(ca != null) {
			// On a cache hit the callback runs at once on the caller's thread; on a miss it runs
			// later on the fetcher thread.
			callback.onResult(ca);
		} else {
			final CountryFetcher fetcher = new CountryFetcher(callback);
			new Thread(fetcher).start();
		} return;
	}

	public final String hashPassword(String password) throws NoSuchAlgorithmException {
		return md5(password);
	}

	public final String toJsonArray(final ArrayList<String> list) {
		// Returns the comma-joined text only, with no brackets or quotes.
		return joinList(list);
	}

	public final void showProgress(final Context context) {
		show(context);
	}

}
