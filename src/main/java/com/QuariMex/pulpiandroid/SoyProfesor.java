/*
 * Collects a teacher's intranet centre, user name and password, and uses them to register the
 * stored profile with the server. The centre field autocompletes from a server search through the
 * inner adapter's filter, which keeps parallel lists of centre names and ids. Listener objects
 * built in onCreate get this activity and call back into its public fields and static helpers.
 * updateVerifyButton enables verification only when a token and both credentials are present.
 * login then sends the token and credentials with a callback and shows a wait dialog.
 */
package com.QuariMex.pulpiandroid;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.IdResources;
import com.QuariMex.ieduca.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang3.ObjectUtils;

import app.api.ServerClient;
import app.container.AppContainer;
import app.database.ProfileStore;
import app.listeners3.BaseSessionActivity;
import listeners.CentroFocusListener;
import app.listeners3.SoyProfesorLoginCallback;
import app.listeners3.SoyProfesorVerificarClickListener;
import app.listeners3.SoyProfesorLogoutClickListener;
import app.listeners3.ProfesorLinkClickListener;
import app.listeners3.ProfessorFieldWatcher;
import app.listeners3.ProfileLoadTask;
import app.listeners3.SoyProfesorChangeWatcher;
import app.listeners3.SoyProfesorInputWatcher;
import app.listeners3.SoyProfesorTextWatcher;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.model.UserData;
import app.registry.AppRegistry;
import app.session.SessionHelper;

public class SoyProfesor extends BaseSessionActivity 
{

    public String token;
    public EditText usuarioInput; //Usuario de Intranet
    public EditText passwordInput; //Clave de Intranet
    public AutoCompleteTextView centroInput; //Centro de estudios
    public TextView centroLabel; //Etiqueta explicativa del centro
    public Button verificarButton; //Botón de verificar
    public Button masInfoButton; //Botón de más información
    public TextView centroNoExisteText;
    public TextView cerrarSesionText;
    public TextView adminParagraph;
    public UserData session;
    public int position;
    public LinearLayout noClienteLayout;

    public ProgressDialog progressDialog;
	
	
	@Override
	public void onStop() 
	{
		super.onStop();
	}
	
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
	}
	
	
	/**
	 * Loads the stored profile and, only if one exists, starts remote registration with the
	 * current token and typed credentials. If the profile lookup throws, the error is printed and
	 * session keeps whatever value it already had, so an earlier profile can still be used.
	 */
	public static void login(SoyProfesor activity)
	{
        try 
    	{
            activity.session = ((ProfileStore) AppRegistry.getProfileStore()).getProfile();
    	} 
    	catch(Exception e) 
    	{
            e.printStackTrace();
    	}
        
		if( activity.session!=null)
		{   
		    activity.token = activity.token;
		    // The callback receives the activity so it can act on the registration result.
		    SoyProfesorLoginCallback _lrc=new SoyProfesorLoginCallback(activity);
		    ((SessionHelper) ServiceLocator.getSessionApi()).registerRemote(activity.token, activity.usuarioInput.getText().toString(),activity.passwordInput.getText().toString(),false,_lrc);

		   	// The wait dialog is created once on first use and reused on later logins.
		   	if( activity.progressDialog==null )
				activity.progressDialog = ApplicationService.createWaitDialog(activity);
			
			activity.progressDialog.show();
		}
	}
	
	
	/**
	 * Enabled only when all three values are non-empty; for example token "abc", user "ana" and an
	 * empty password leaves the button disabled. The label is reset to the verify text on every
	 * call.
	 */
	public static void updateVerifyButton(SoyProfesor activity)
	{
    	activity.verificarButton.setEnabled(activity.token!=null && !activity.token.equals("") && 
				!activity.usuarioInput.getText().toString().equals("") &&
				!activity.passwordInput.getText().toString().equals(""));
    	
    	activity.verificarButton.setText(R.string.verificar);
	}
	
	
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soy_profesor);

		setTitle(R.string.intranet);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		adminParagraph = (TextView) findViewById(IdResources.parraf_admi);
		centroInput = (AutoCompleteTextView) findViewById(IdResources.centroIntranet);
		usuarioInput = (EditText) findViewById(IdResources.SoyProfesorUsuario);
		passwordInput = (EditText) findViewById(IdResources.SoyProfesorPasswd);
		centroLabel = (TextView) findViewById(IdResources.SoyProfesorCentro);
		verificarButton = (Button) findViewById(IdResources.SoyProfesorVerificar);
		TextView sincuenta = (TextView) findViewById(IdResources.soyprofesorsincuenta);
		sincuenta.setText(String.format(getString(R.string.soyprofesorsincuenta), getString(R.string.app_name)));
		masInfoButton = (Button) findViewById(IdResources.SoyProfesorMasInfo);
		noClienteLayout = (LinearLayout) findViewById(IdResources.noCliente);
		centroNoExisteText = (TextView) findViewById(IdResources.centroNoExiste);
		cerrarSesionText = (TextView) findViewById(IdResources.cerrarSesion);
		
		// The admin paragraph and the no-client block start hidden.
		adminParagraph.setVisibility(LinearLayout.GONE);
		noClienteLayout.setVisibility(LinearLayout.GONE);
		
		centroInput.setAdapter(new ProfesorCentroAdapter(this));
		centroInput.requestFocus();
		centroInput.setOnItemClickListener(new ProfesorItemClickListener(this));
		// Two text watchers are attached to the centre field (here and below); both run on every
		// change, in the order they were added.
		centroInput.addTextChangedListener(new ProfessorFieldWatcher(this));
		centroInput.setOnFocusChangeListener(new CentroFocusListener(this));

		// Only when the launching intent carries "posicion" is the position stored and a profile
		// load started. The load runs on the thread-pool executor, so it does not wait behind
		// other AsyncTasks on the serial default executor.
		if( getIntent().hasExtra("posicion") )
		{
			position = getIntent().getExtras().getInt("posicion");
			ProfileLoadTask _task = new ProfileLoadTask(this);
			_task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ObjectUtils.Null[0]);
		}
		
		centroInput.addTextChangedListener(new SoyProfesorTextWatcher(this));
		usuarioInput.addTextChangedListener(new SoyProfesorInputWatcher(this));
		passwordInput.addTextChangedListener(new SoyProfesorChangeWatcher(this));
        verificarButton.setOnClickListener(new SoyProfesorVerificarClickListener(this));
        masInfoButton.setOnClickListener(new ProfesorLinkClickListener(this));
        cerrarSesionText.setOnClickListener(new SoyProfesorLogoutClickListener(this));
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Adds one item with group 0, id -1 and order 0; returning true lets the menu be shown.
		menu.add( 0, -1, 0, R.string.menuPrincipal );
		return true;
	}
	
	
	/**
	 * Feeds the centre autocomplete. centros holds display names and ids holds the matching keys
	 * at the same index, both replaced each time the filter publishes results.
	 */
	public final class ProfesorCentroAdapter extends ArrayAdapter
	{
		public ArrayList<String> centros;
		public ArrayList<String> ids;
		
		public ProfesorCentroAdapter(Context context) 
		{
			super(context, R.layout.autocompletetextview_list_item_multiline, IdResources.textoFila);
		}
		
		
		public int getCount()
		{
			return centros.size();
		}

		
		public Object getItem(int position) 
		{
			return centros.get(position);
		}
		
		
		public Filter getFilter() 
		{
			// performFiltering runs off the UI thread and may call the server; publishResults runs
			// on the UI thread and swaps in the new lists.
			Filter _f = new Filter()
            {
				
            	@Override
            	public FilterResults performFiltering(CharSequence constraint) 
            	{
            		FilterResults _result = new FilterResults();
            		
            		// A null constraint returns empty results (no values, count 0), so
            		// publishResults keeps the old lists and invalidates the view.
            		if( constraint!=null )
            		{
            			//Recuperamos los centros de Intranet del servidor
            			HashMap<String, String> _intranetCenters;
            			try
            			{
            				_intranetCenters = ((ServerClient) AppContainer.getServerClient()).searchIntranetCenters(constraint.toString());
            			}
            			catch( Exception e )
            			{
            				((ErrorLogger) ServiceLocator.getLogProvider()).logException(e);
            				// On a server error the exception is logged and an empty map is used,
            				// so the adapter ends up with empty lists and the dropdown is
            				// invalidated.
            				_intranetCenters = new HashMap<String, String>();
            			}
            			ArrayList<String> _centros = new ArrayList<String>();
            			ArrayList<String> _ids = new ArrayList<String>();
            			
            			// Names and ids are added in the same pass, so index i in both lists
            			// refers to the same entry even though HashMap iteration order is
            			// unspecified.
            			Iterator<Entry<String, String>> _it = _intranetCenters.entrySet().iterator();
            			
            			while( _it.hasNext() )
            			{
            				Map.Entry<String, String> _pair = (Map.Entry<String, String>)_it.next();
            				_centros.add(_pair.getValue());
            				_ids.add(_pair.getKey());
            			}
            			
            			_result.values = new Object[]{ _centros, _ids };
            			_result.count = _centros.size();
            		}
            		
            		return _result;
            	}

            	
            	public void publishResults(CharSequence constraint, FilterResults results) 
            	{
            		// Lists are replaced only when values is the two-list array built above.
            		if( results!=null && results.values instanceof Object[] )
            		{
            			Object[] _lists = (Object[]) results.values;
            			centros = (ArrayList<String>) _lists[0];
            			ids = (ArrayList<String>) _lists[1];
            		}
            		// Any match refreshes the dropdown; zero matches or null results mark the data
            		// invalid.
            		if( results!=null && results.count>0 )
            			notifyDataSetChanged();
            		else
            			notifyDataSetInvalidated();
            	}
            };
            
            return _f;
		}
	}
}
