/*
 * Shows a company contact's subscriptions and sends their checked states to the server when the
 * screen pauses. onCreate sets the layout, creates empty name and state lists and caches the
 * views. onPause turns each list row's checked state into "1" or "0". If changed is true, it
 * starts a background save with the names, states and a result listener.
 */
package com.QuariMex.pulpiandroid;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.QuariMex.ieduca.IdResources;
import com.QuariMex.ieduca.R;

import java.util.ArrayList;

import app.api.SaveSubscriptionsTask;
import app.api.ServerClient;
import app.container.AppContainer;
import app.listeners3.SuscripcionesResultListener;
import model.Contact;

/**
 * SuscripcionEmpresa es la actividad que gestiona las suscripciones de un contacto de tipo empresa
 */
public class SuscripcionEmpresa extends Activity 
{
	public Contact subscriptionService;
	public ArrayList<String> subscriptionNames;
	public ArrayList<String> subscriptionStates; 
	public boolean changed = false;
	public SubscriptionViews views;
	public static final int NONE = 0;

	public final class SubscriptionViews
	{
		public ListView listSubscriptions;
		public Button toggleButton;
	};


	/**
	 * Looks views up only on the first call and returns the cached holder afterwards. It must run
	 * after setContentView, or the lookups find nothing. Only the list and the toggle button are
	 * kept in the holder.
	 */
	public SubscriptionViews getViews()
	{
		if( views == null )
		{
			views = new SubscriptionViews();
			TextView textView = (TextView)findViewById(IdResources.textEmpresaSuscripciones);
			TextView textEstadoView = (TextView)findViewById(IdResources.textEstadoEmpresaSuscripciones);
			Button guardarButton = (Button)findViewById(IdResources.botonGuaradarCambiosEmpresa);
			ImageView imgEmpresa = (ImageView)findViewById(IdResources.imageEmpresa);
			Button serviciosButton = (Button)findViewById(IdResources.botonServiciosEmpresa);
			views.listSubscriptions = (ListView)findViewById(IdResources.listaSuscripciones);
			Button mejorarButton = (Button)findViewById(IdResources.mejorar);
			views.toggleButton = (Button)findViewById(IdResources.toggleButton1);
		}
		return views;
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suscripcion_empresa);
		
		ArrayList<String> arrayListElementos = new ArrayList<String>();
		subscriptionNames = new ArrayList<String>();
		subscriptionStates = new ArrayList<String>();
		
		getViews();//botón listas de distribución
		
		subscriptionService = null;
	}
	
	@Override
	public void onPause()
	{
		SubscriptionViews _views = getViews();
		// Row i maps to state i. For example, three rows with rows 0 and 2 checked append "1",
		// "0", "1".
		int count = _views.listSubscriptions.getCount();
		SparseBooleanArray checked = _views.listSubscriptions.getCheckedItemPositions();
		
		if( count>0 )
		{
			checked.get(0);
		}
		
		if( subscriptionStates!=null )
		{
			for(int i=0; i<count; i++) 
				subscriptionStates.add(checked.get(i) ? "1":"0");
		}
		
		//Si se ha cambiado el estado de alguna suscripción se guarda
		if( changed )
		{
			SuscripcionesResultListener listener = new SuscripcionesResultListener(this);
			ServerClient client = (ServerClient)AppContainer.getServerClient();
			new SaveSubscriptionsTask(client, subscriptionNames, subscriptionStates, listener)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		}
		
		super.onPause();
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
        // Returns true without adding items.
        return true;
	}
}
