/*
 * Serves as the entry point that routes the user. It starts the error logger and Firebase
 * Analytics, then asks the session manager whether this device is registered. Unregistered users
 * go to LoginIEducaActivity. Registered users get a connectivity refresh and go to Contactos in a
 * new task that clears the old one. If anything in that check throws, an error dialog is shown and
 * the activity stays open.
 */
package com.QuariMex.pulpiandroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.LoginIEducaActivity;
import com.QuariMex.ieduca.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.locator.ServiceLocator;
import app.session.SessionManager;

public class MainActivity extends Activity 
{

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        

    	//Inicialización de colbugger(registro de errores)
    	ServiceLocator.getErrorLogger().iniciarColbugger(ApplicationService.context);
        //Inicializar componentes de firebase(analytics)
    	FirebaseAnalytics.getInstance(this);

    	try
        {
    		SessionManager manager = ServiceLocator.getSessionManager();
    		if( ! manager.isRegistered() )
    		{
    			// finish only marks the activity to close, so the startActivity after it still
    			// runs.
    			this.finish();
    			Intent intLogin = new Intent(this, LoginIEducaActivity.class);
                startActivity(intLogin);
    		}
    		else
    		{
    			manager.hasContactInfo();
    			//Actualizar el estado de la conectividad.
    			ApplicationService.refreshConnectivity(this);
    			//Ruta de contactos
	    		Intent i = new Intent(); 
	            i.setClass(this, com.QuariMex.pulpiandroid.Contactos.class); 
	            // With NEW_TASK and CLEAR_TASK, Contactos becomes the root of a fresh task, so
	            // Back never comes back to this screen.
	            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	            startActivity(i);	   
	            this.finish();
    		}
        } 
        catch (Exception ex)
        {
        	// Any exception from the session check, the connectivity refresh or the start calls
        	// lands here. The close button has a null listener, so it only dismisses the dialog.
        	AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(this);
	  		alertDialog2.setTitle(R.string.tituloError);
	  		alertDialog2.setMessage(R.string.errorComunicacionServidor);
	  		alertDialog2.setNeutralButton(R.string.botonCerrar, null);
	  		alertDialog2.
	  		show();         	
        }        
    }
 
    @Override
    public final void onRestart() 
    {
    	super.onRestart();            
    }
    
	@Override
	public final boolean onCreateOptionsMenu(Menu menu)
	{
		// Returns true without inflating items, so the menu has no entries of its own.
		super.onCreateOptionsMenu(menu);
    
		return true;
	}
	
    @Override
    public final void onConfigurationChanged (Configuration newConfig)
    {
    	super.onConfigurationChanged (newConfig);    	
    }

}
