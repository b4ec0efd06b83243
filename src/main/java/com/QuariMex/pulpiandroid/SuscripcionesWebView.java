/*
 * Displays, in a WebView created in code, the page whose address is the string resource
 * suscripciones_webview_url, with JavaScript enabled and an up button that closes the activity.
 */
package com.QuariMex.pulpiandroid;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.locator.ServiceLocator;
import com.QuariMex.ieduca.R;

public class SuscripcionesWebView extends AppCompatActivity {
	@Override
	public final void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		try {
			requestWindowFeature( Window.FEATURE_ACTION_BAR );
			getSupportActionBar().setDisplayHomeAsUpEnabled( true );
			final WebView webView = new WebView( this );
			setContentView( webView );
			webView.getSettings().setJavaScriptEnabled( true );
			// Remote WebView debugging follows the app's debuggable flag, so it is on only in
			// debuggable builds.
			WebView.setWebContentsDebuggingEnabled( ( getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE ) != 0 );
			webView.loadUrl( getString( R.string.suscripciones_webview_url ) );
		} catch ( Exception e ) {
			ServiceLocator.getLogProvider().error( e.getMessage() );
		}
	}

	@Override
	public final boolean onOptionsItemSelected( MenuItem item ) {
		switch ( item.getItemId() ) {
		case android.R.id.home:
			finish();
			return true;
		default:
			// Items other than home go to the default handling.
			return super.onOptionsItemSelected( item );
		}
	}
}
