/*
 * Shows a company's subscriptions page in a WebView, picking the company from a deep-link URI or
 * an "empresaId" extra. onCreate resolves empresaId first. When the id stays 0, it builds a
 * general address in url from the stored user, the language code and the device location. It then
 * connects a session with the current user's credentials and, on success, posts a
 * WebViewSetupRunnable to the UI thread. SubscriptionsWebViewClient reconnects in the same way
 * when a finished page's URL contains "session-expired", then posts WebViewReloadRunnable.
 */
package com.QuariMex.pulpiandroid;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;

import com.QuariMex.ieduca.R;

import app.callbacks.DateCallback;
import app.config.AppConfig;
import app.container.AppContainer;
import app.locator.ServiceLocator;
import app.model.GeoPoint;
import app.model.UserData;
import app.registry.AppRegistry;
import app.listeners3.BaseSessionActivity;

public class SuscripcionesEmpresaWebViewActivity extends BaseSessionActivity
{
	public final SuscripcionesEmpresaWebViewActivity self = this;
	public WebView webView;
	public int empresaId;
	public ActionBar actionBar;
	/**
	 * Stays null unless onCreate found no company id; loadPage prefers it over the
	 * company-specific address whenever it is non-null.
	 */
	public String url = null;

	/**
	 * Loads url when it is set, otherwise builds the company address from the session key, user
	 * id, user country code and empresaId; the current user is dereferenced only in that second
	 * branch.
	 */
	public static void loadPage( SuscripcionesEmpresaWebViewActivity activity ) {
		UserData user = ServiceLocator.getAuthProvider().currentUser();
		if ( activity.url != null ) {
			activity.webView.loadUrl( activity.url );
		} else {
			activity.webView.loadUrl( "https://subscriptions.service.example/#/WebView/" + "ieduca".toLowerCase() + "/" + AppContainer.getEnvironment().getSessionKey() + "/" + user.id + "/" + user.countryCode + "/Empresa/" + activity.empresaId + "/standalone" );
		}
	}

	@Override
	public final void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_suscripciones_empresa );
		actionBar = getSupportActionBar(); 
		if ( actionBar != null ) {
			actionBar.show();
			actionBar.setTitle( R.string.textoBotonSuscripciones );
			actionBar.setDisplayHomeAsUpEnabled( true );
		}
		/* Obtenemos el id de empresa */
		Intent intent = getIntent();
		String action = intent.getAction();
		Uri data = intent.getData();
		// si existe querry string, es por que hay intención
		// de abrir directamente una empresa del app
		if ( data != null ) {
			try {
				empresaId = Integer.parseInt( data.toString().split( "/" )[3] );
			} catch ( NumberFormatException | ArrayIndexOutOfBoundsException e ) {
				empresaId = 0;
			}
		} else {
			if ( getIntent().hasExtra( "empresaId" ) ) {
				// The extra is read as a String and parsed, so a non-numeric value throws
				// NumberFormatException here, outside the try used for the URI.
				empresaId = Integer.parseInt( getIntent().getExtras().getString( "empresaId" ) );
			} else {
				empresaId = 0;
			}
		}
		// Closes the start-side drawer of the layout held statically by Contactos if it is open.
		if ( Contactos.drawerLayout.isDrawerOpen(androidx.core.view.GravityCompat.START) ) Contactos.drawerLayout.closeDrawers();
		// An id of 0 means no company was chosen, so the general subscriptions address is prepared
		// instead.
		if ( empresaId == 0 ) {
			Double lat = null;
			Double lon = null;
			// Location failures are swallowed and leave lat and lon null, which string
			// concatenation then writes as the text null.
			try {
				GeoPoint point = AppConfig.getLocationProvider().getLocation();
				lat = point.latitude;
				lon = point.longitude;
			} catch ( Exception e ) {}
			try {
				UserData user = AppRegistry.getUserRepository().getStoredUser();
				url = "https://subscriptions.service.example/#/WebView/ieduca/"+AppContainer.getEnvironment().getSessionKey()+"/"+user.id+"/"+AppConfig.getLocaleSettings().getLanguageCode()+"/"+lat+"/"+lon;
			} catch ( Exception e ) { e.printStackTrace(); }
		}
		webView = (WebView) findViewById( R.id.wvEmpresa );
		try {
			final UserData user = ServiceLocator.getAuthProvider().currentUser();
			// The page is set up only after the session connects; onError does nothing and
			// exceptions from connect are only logged.
			ServiceLocator.getSessionApi().connect(
				user.username,
				user.passwordHash,
				new SessionReadyCallback( this )
				{
					@Override
					public void onSuccess( Object response ) {
						// WebView work from the callback is posted to the UI thread with
						// runOnUiThread.
						runOnUiThread(
							new WebViewSetupRunnable( this )
						);
					}
					@Override
					public void onError( Exception ex ) {}
				}
			);
		} catch ( Exception ex ) {
			ServiceLocator.getLogProvider().error( ex.getMessage() );
		}
	}

	@Override
	public final boolean onOptionsItemSelected( MenuItem item )
	{
		// Every item reports as handled; only the home/up item closes the screen.
		super.onOptionsItemSelected( item );
		switch ( item.getItemId() ) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return true;
		}
	}
	
	/**
	 * The session callback of onCreate, which keeps the screen for WebViewSetupRunnable.
	 */
	public abstract static class SessionReadyCallback implements DateCallback
	{
		public final SuscripcionesEmpresaWebViewActivity activity;

		public SessionReadyCallback( SuscripcionesEmpresaWebViewActivity activity ) {
			this.activity = activity;
		}
	}

	/**
	 * WebView client that watches finished pages for an expired session and reconnects it.
	 */
	public final class SubscriptionsWebViewClient extends WebViewClient
	{
		public final SuscripcionesEmpresaWebViewActivity activity = SuscripcionesEmpresaWebViewActivity.this;

		/**
		 * The reconnection callback of onPageFinished, which keeps this client for
		 * WebViewReloadRunnable.
		 */
		public abstract class ReloadCallback implements DateCallback
		{
			public final SubscriptionsWebViewClient owner;

			public ReloadCallback( SubscriptionsWebViewClient owner ) {
				this.owner = owner;
			}
		}

		@Override
		public final void onPageFinished( WebView view, String url ) {
			// Only a finished URL containing "session-expired" triggers a reconnect with the
			// current user's credentials; other pages are left alone.
			if ( url.contains( "session-expired" ) ) {
				DateCallback callback = new ReloadCallback( this ) {
					@Override
					public void onSuccess( Object response ) {
						runOnUiThread(
							new WebViewReloadRunnable( this )
						);
					}
					@Override
					public void onError( Exception ex ) {}
				};
				// reconectamos la sesión con los datos del usuario actual
				UserData user = ServiceLocator.getAuthProvider().currentUser();
				ServiceLocator.getSessionApi().connect( user.username, user.passwordHash, callback );
			}
		}
	}

}
