package com.QuariMex.pulpiandroid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.QuariMex.ieduca.R;

import data.WebLinks;
import app.locator.ServiceLocator;
import app.listeners3.OpenUriCallback;
import app.session.WebUrlFetcher;
import app.ui.AdaptadorBase;

/**
 * Lists the site names. A tap saves the index under "webIndex" and closes the screen.
 */
public class ElegirWebActivity extends Activity {
	public int actionType;
	public Context context;
	
	/**
	 * position must be within the table chosen by actionType, or the array access throws.
	 */
	public static void openSite(Context context, int position, int actionType) {
		// 0 no corresponde a ningún tipo
		if (actionType == 0) {
			throw new NullPointerException();
		}
		// The shift maps types 1 to 5 onto cases 0 to 4; for example, type 3 opens familyUrls.
		// Types above 5 throw.
		switch (actionType - 1) {
			case 0:
				String siteUrl = WebLinks.accessUrls[position];
				if (siteUrl == "servicios") {
					Intent i = new Intent();
					i.setClass(context,BusquedaActivity.class);
					context.startActivity(i);
				} else if (!siteUrl.equals("")) {
					// Otras webs que pueda haber, que sí abran directamente por url
					Intent callBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(siteUrl));
					context.startActivity(callBrowser);
				} else {
					// Sin url: la carga de las webs se lanza en un hilo aparte
					ServiceLocator.getDialogHelper();
					OpenUriCallback callback = new OpenUriCallback(context);
					new Thread(new WebUrlFetcher(callback)).start();
				}
				break;
			case 1:
				openUrl(context, WebLinks.jobUrls[position]);
				break;
			case 2:
				openUrl(context, WebLinks.familyUrls[position]);
				break;
			case 3:
				openUrl(context, WebLinks.courseUrls[position]);
				break;
			case 4:
				openUrl(context, WebLinks.socialUrls[position]);
				break;
			default:
				throw new UnsupportedOperationException();
		}
	}
	
	public static void start(Context context, int position, int actionType) {
		openSite(context, position, actionType);
	}

	/**
	 * Abre la url pedida con un ACTION_VIEW.
	 * @param context El context donde se usa
	 * @param url La url a abrir
	 */

	public static void openUrl(Context context, String url) {
		try {
			Intent callBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(callBrowser);
		} catch (Exception e) {
			// Si no se puede abrir un enlace fb://page/, se abre la página en la web de Facebook
			if (url.startsWith("fb://page/")) {
				String urlFB = url.replace("fb://page/", "https://www.facebook.com/");
				Intent callBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(urlFB));
				context.startActivity(callBrowser);
			}
		}
	}
	
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elegir_web);

        // With actionType 0 a tap only saves the index. openSite runs only after actionType is set
        // non-zero, and context must be set then too.
        actionType = 0;
        context = null;
        ListView lvSites = findViewById(R.id.sitios);
        lvSites.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, WebLinks.siteNames));
        lvSites.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (actionType != 0) {
					openSite(context, position, actionType);
				}
				final AdaptadorBase adaptadorBase = (AdaptadorBase) ServiceLocator.getAdaptadorBase();
				SharedPreferences.Editor editor = adaptadorBase.getEditor(adaptadorBase.getSharedPreferences());
				editor.putInt("webIndex", position);
				// apply writes in the background, so finishing straight after is fine.
				editor.apply();
				ElegirWebActivity.this.finish();
			}
		});
    }
}
