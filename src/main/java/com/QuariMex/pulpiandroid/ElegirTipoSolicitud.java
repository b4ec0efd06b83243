/*
 * Shows a list of request types passed in the intent and lets the user pick one. A nested
 * AsyncTask POSTs a company value and the stored profile id to a URL and returns the response
 * text. onCreate needs the "listaSolicitudes" extra, and without it the activity finishes at once.
 * A static closeOnResume flag lets other code close the screen the next time it resumes.
 */
package com.QuariMex.pulpiandroid;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import com.QuariMex.ieduca.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.database.ProfileStore;
import app.listeners3.BaseSessionActivity;
import app.listeners3.RequestTypeItemClickListener;
import model.ServiceInfo;
import app.model.UserData;
import app.registry.AppRegistry;
import app.ui.TipoSolicitudAdapter;

public class ElegirTipoSolicitud extends BaseSessionActivity {
	
	public ArrayList<ServiceInfo> tiposSolicitud;
	/**
	 * Static and shared by all instances; onResume clears it before finishing, so setting it once
	 * closes the screen once.
	 */
	public static boolean closeOnResume;
	/**
	 * Stays 0 when the intent has no "entidad" extra.
	 */
	public int entidad;
	public int status;
	public String label;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elegir_tipo_solicitud);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.seleccionaTipoSolicitud);
        }

        if (getIntent().hasExtra("entidad")) {
			entidad = getIntent().getExtras().getInt("entidad");
		}
        if(getIntent().hasExtra("listaSolicitudes")) { 
        	tiposSolicitud = getIntent().getParcelableArrayListExtra("listaSolicitudes");
        	ListView lv = (ListView) findViewById(R.id.listaTipos);
        	lv.setAdapter(new TipoSolicitudAdapter(this, tiposSolicitud));
        	// Item clicks go to RequestTypeItemClickListener, which receives this activity.
        	lv.setOnItemClickListener(new RequestTypeItemClickListener(this));
        } else {
        	finish();
        }
    }

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so no items are added.
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The home arrow behaves like the back button; other items return false and get
				// default handling.
				onBackPressed();
				return true;
		}

		return false;
	}

	@Override
    public final void onResume() {
		super.onResume();
		if (closeOnResume) {
			closeOnResume = false;
			finish();
		}
	}
	
	public static final class FormPostTask extends AsyncTask<String, Object, String> {

		public String url, empresa;
		
		public FormPostTask(String url, String empresa) {
			super();
			this.url = url;
			this.empresa = empresa;
		}

		@Override
		public final String doInBackground(String... params) {
			try {
				UserData profile = ((ProfileStore)AppRegistry.getProfileStore()).getProfile();
			    // The values are joined into the body as they are, e.g. empresa "A1" and id 7 give
			    // "empresa=A1&idTokApp=7".
			    String urlParameters = "empresa="+ empresa +"&idTokApp="+ profile.id;
			    final byte[] postData = urlParameters.getBytes(StandardCharsets.UTF_8);
			    // Content-Length is the UTF-8 byte count, which is larger than the character count
			    // when the text holds non-ASCII characters.
			    int postDataLength = postData.length;
				URL obj = new URL(url);
			    HttpURLConnection conn= (HttpURLConnection) obj.openConnection();           
			    conn.setDoOutput( true );
			    // Redirects are not followed, so a 3xx response is read as it is instead of being
			    // chased to another URL.
			    conn.setInstanceFollowRedirects( false );
			    conn.setRequestMethod( "POST" );
			    conn.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded");
			    conn.setRequestProperty( "charset", "utf-8");
			    conn.setRequestProperty( "Content-Length", Integer.toString( postDataLength ));
			    conn.setUseCaches( false );
			    try( OutputStream wr = new DataOutputStream( conn.getOutputStream())) {
			       wr.write(postData);
			    }
			    try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"))) {
		    		StringBuilder response = new StringBuilder();
		    		String responseLine;
		    		while ((responseLine = in.readLine()) != null) {
		    		    // Each line is trimmed and appended with no separator, so lines " a " and
		    		    // "b" become "ab".
		    		    response.append(responseLine.trim());
		    		}
		    		return response.toString();
			    }
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Any failure, including a missing profile, ends here with the stack trace printed and
			// null returned.
			return null;
		}
		
	}

}
