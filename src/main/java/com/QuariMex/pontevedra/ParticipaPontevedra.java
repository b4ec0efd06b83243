/*
 * Shows a web page inside the app under a blue action bar whose home button closes the screen.
 * onCreate enables JavaScript, attaches ProgressChromeClient, starts loading the page and attaches
 * MailTelWebViewClient, handing both clients this activity. The progressBar and preloadLayout
 * fields are public and bound before the load starts, so those clients can reach them. The back
 * key walks the page history before leaving the activity.
 */
package com.QuariMex.pontevedra;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;

import com.QuariMex.ieduca.R;

import app.listeners2.MailTelWebViewClient;
import app.listeners2.ProgressChromeClient;
import app.listeners3.BaseSessionActivity;

public class ParticipaPontevedra extends BaseSessionActivity {
	
	public WebView webView; 
	public ProgressBar progressBar;
	public LinearLayout preloadLayout;
	
	
	
	/**
	 * Back returns to the previous page while the WebView has one, and leaves the activity only
	 * when it has none.
	 */
	@Override
	public void onBackPressed() {
		if(webView.canGoBack()) {
			webView.goBack();
		}
		else {
			super.onBackPressed();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_participa_pontevedra);
		
		ActionBar actionBar = getSupportActionBar();
		
		// getSupportActionBar returns null when the theme has no action bar; styling is then
		// skipped.
		if(actionBar != null) {
			actionBar.show();
			actionBar.setDisplayHomeAsUpEnabled(true);
			ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.Azul));
			
			actionBar.setBackgroundDrawable(colorDrawable);
			
		}
			
		this.webView = (WebView) findViewById(R.id.wvPontevedra);
		this.progressBar = (ProgressBar) findViewById(R.id.pbCargaWeb);
		this.preloadLayout = (LinearLayout) findViewById(R.id.layPreCarga);
		
		webView.getSettings().setJavaScriptEnabled(true);
		
		webView.setWebChromeClient(new ProgressChromeClient(this)); 
		
		webView.loadUrl("http://signup.example");
		webView.setWebViewClient(new MailTelWebViewClient(this));
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
			
			super.onOptionsItemSelected(item);
		  
		  // Every item returns true, so any menu event counts as handled; only home also finishes
		  // the activity.
		  switch(item.getItemId()){

			  case android.R.id.home:
				  finish();
				 return true;

		      default:
			    	return true;

		  }
	  }
	
}
