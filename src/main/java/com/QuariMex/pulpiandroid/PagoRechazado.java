/*
 * Lets the user reject a pending payment operation by typing a reason and confirming from the
 * action bar menu. The operation id comes from RealizarPago.currentOperation when the screen is
 * created. On confirmation, a RejectPaymentTask posts the rejection and stores its outcome in the
 * static result field, which the activity reads once the task has finished. On success the
 * activity returns result code 25 with the current chat message key and may flag the payment
 * history for reload. On failure it shows an error dialog and sets result code 23.
 */
package com.QuariMex.pulpiandroid;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.EditText;

import com.QuariMex.ieduca.R;

import app.api.ServerClient;
import app.chat.ChatItemBase;
import app.container.AppContainer;
import app.logging.AppLogProvider;
import app.errors.ApiException;
import app.logging.ErrorLogger;
import app.listeners3.BaseSessionActivity;
import app.listeners3.FinishOnClickListener;
import app.locator.ServiceLocator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

public class PagoRechazado extends BaseSessionActivity {
	
	/**
	 * Copied from RealizarPago.currentOperation in onCreate and sent as the operation to reject.
	 */
	public String operationId;
	public EditText txtRazon;
	/**
	 * Shared between the task and the activity: 25 means the server accepted the rejection, 23
	 * means it failed. Because it is static, a value from an earlier rejection stays until a task
	 * with a non-empty reason overwrites it.
	 */
	public static int result;
	
	@Override
	public final boolean onContextItemSelected(MenuItem item) {
		try {
			if (item.getOrder() != android.R.id.home) {
				return false;
			}
			finish();
			return true;
		} catch (Exception e) {
			((ErrorLogger) ServiceLocator.logger()).log(e);
			return false;
		}
	}
	
	 @Override
	 public final void onCreate(Bundle savedInstanceState) {
		 try{
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_ACTION_BAR);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			setContentView(R.layout.pago_rechazado);
			
			txtRazon = (EditText) findViewById(R.id.txtRazon);
			
			// Read once at creation, so RealizarPago.currentOperation must be set before this
			// activity starts.
			operationId = RealizarPago.currentOperation.operation;
			
			Bundle extras = getIntent().getExtras();
			if(extras!=null){
				  extras.getInt("mensaje_id");
			  }
		 }
		 catch(Exception e){
		 	AppLogProvider logger = ServiceLocator.logger();
		 	e.getMessage();
		 }
		  
	 }

	 @Override
	 public final boolean onCreateOptionsMenu(Menu menu) {
	    	// Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.menu_rechazar_pago, menu);
	        return true;
	    }
	  
	    @Override
	    public final boolean onOptionsItemSelected(MenuItem item) {
	        // Handle item selection
		int id = item.getItemId();
	        switch (id) {
	        	
	            case R.id.action_aceptar_rechazo:
	            	String razon = String.valueOf(txtRazon.getText()); 
	            	// matches("") is true only for the exact empty string, so a reason made only
	            	// of spaces passes and is sent.
	            	if(!razon.matches(""))
	            	{
	            	try {
						// get() blocks until doInBackground returns, so result is written before
						// it is checked below.
						new RejectPaymentTask (operationId, razon).execute().get();
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (ExecutionException e) {
						e.printStackTrace();
					}
					Intent messageIntent = new Intent();
					// The caller receives the chat message key with either result code, so it can
					// tell which message the outcome belongs to.
					messageIntent.putExtra("messageId", ChatItemBase.currentMessageKey);
					if(result == 25){						
						setResult(25,messageIntent);
						if(RealizarPago.fromHistory){
							// Only when the payment screen was opened from the history list, so
							// that list refreshes its pending entries on return.
							HistoricoPagos.reloadPending=true;
						}
						PagoRechazado.this.finish();
					}
					else{							
						AlertDialog.Builder alertaError = new AlertDialog.Builder(PagoRechazado.this,R.style.AppThemeDialogs);							
						alertaError.setTitle(getResources().getString(R.string.tituloError));		
						alertaError.setMessage(getResources().getString(R.string.errorAlRechazarPago));
						// Dismissing the dialog closes this activity through the listener, leaving
						// the result code 23 set below.
						alertaError.setPositiveButton(getResources().getString(R.string.aceptar), new FinishOnClickListener(PagoRechazado.this));
						alertaError.show();
						setResult(23,messageIntent);
					}
	            	}
	            	else{
	            		AlertDialog.Builder alertaError = new AlertDialog.Builder(this, R.style.AppThemeDialogs);			
						alertaError.setTitle(getResources().getString(R.string.tituloErrorMotivoVacio));		
						alertaError.setMessage(getResources().getString(R.string.errorMotivoVacio));
						alertaError.setPositiveButton(getResources().getString(R.string.aceptar), null);
						alertaError.show();
	            	}
	            	return true;
	            case android.R.id.home:
					PagoRechazado.this.finish();		
					return true;
	            default:
	                return super.onOptionsItemSelected(item);
	        }
	    }
	    @Override
	    public final void onStart() {
			super.onStart();
		}
		public static final class RejectPaymentTask extends AsyncTask<String, Void, Void> {
			public String operation;
			public String reason;
			
			public RejectPaymentTask(String operation, String reason) {
				this.operation=operation;
				this.reason=reason;
			}

			@Override
			protected Void doInBackground(String... urls) {

				// Repeats the activity's empty check; with an empty reason nothing is sent and
				// result keeps its previous value.
				if(!reason.matches(""))
				{	
					ServerClient client = (ServerClient) AppContainer.dataSource();
					// Timestamp in device local time with a numeric zone offset such as -0600
					// appended.
					String rejectedDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZ").format(new Date());
					ContentValues values = new ContentValues();
					values.put("operation", operation);
					values.put("rejectedDate", rejectedDate);
					values.put("rejectedReason", reason);
					int status;
					try {
						JSONObject response = client.request("c=Payments&a=UpdateOperation", values, null);
						// Any nonzero error code from the server is turned into an exception, so
						// both failure paths end in status 23.
						if (response.getInt("error") != 0) {
							throw new ApiException("Error al rechazar: " + response.getInt("error"));
						}
						status=25; //EXITO
					} catch (Exception e) {
						e.printStackTrace();
						status=23;//ERROR
					}
					result=status;
				}

				return null;

			}
			
		}
}
