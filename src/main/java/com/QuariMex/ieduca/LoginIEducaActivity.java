/*
 * Drives a login form with username, password and an autocomplete field for choosing a centre.
 * Typing in the centre field triggers CentroSuggestionAdapter's filter, which asks the server for
 * matching centres and republishes two index-aligned lists of names and codes; tapping a
 * suggestion lets CentroItemClickListener copy the chosen pair into centroCode and centroName. The
 * views are stored in public fields during onCreate so the separate listener classes built there
 * can reach them. goToContacts refreshes the session and replaces this screen with Contactos.
 */
package com.QuariMex.ieduca;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.pulpiandroid.Contactos;
import com.QuariMex.pulpiandroid.InicioActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.api.ServerClient;
import app.listeners3.BaseSessionActivity;
import app.container.AppContainer;
import app.listeners.ActionClickListener;
import app.listeners.ClickDispatcher;
import app.listeners.LoginFocusListener;
import app.listeners.LoginTextWatcher;
import app.logging.ErrorLogger;
import app.locator.ServiceLocator;
import app.contract.SessionApi;

public class LoginIEducaActivity extends BaseSessionActivity {

    /**
     * Holds suggestions as two parallel lists instead of ArrayAdapter's own storage, so getCount
     * and getItem read centroNames directly while the codes stay reachable by the same position.
     */
    public final class CentroSuggestionAdapter extends ArrayAdapter {

        public ArrayList<String> centroNames;
        public ArrayList<String> centroCodes;

        public CentroSuggestionAdapter(Context context) {
            super(context, R.layout.autocompletetextview_list_item_multiline, R.id.textoFila);
        }

        public final int getCount() {
            return centroNames.size();
        }
        public final Object getItem(int i) {
            return centroNames.get(i);
        }

        public final Filter getFilter() {
            return new Filter() {
                // Filter runs performFiltering off the UI thread, which is why the blocking server
                // search can happen here.
                final public Filter.FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterresults = new FilterResults();
                    if (constraint != null) {
                        SessionApi sessionHelper = ServiceLocator.getSessionApi();
                        Map<String, String> centrosBuscados;
                        try {
                            centrosBuscados = ((ServerClient) AppContainer.getServerClient()).searchIntranetCenters(constraint.toString());
                        } catch (Exception e) {
                            ((ErrorLogger) ServiceLocator.getErrorHandler()).logException(e);
                            // A failed search is logged and treated as no matches, so the filter
                            // still publishes empty lists instead of propagating the error.
                            centrosBuscados = new HashMap<>();
                        }
                        // Fresh lists are built on every search and swapped in together on the UI
                        // thread, so positions always refer to the latest results.
                        ArrayList<String> names = new ArrayList();
                        ArrayList<String> codes = new ArrayList();
                        // Both lists are filled in the same pass, keeping them aligned: an entry
                        // with key K and value V lands at the same index, as V in names and K in
                        // codes.
                        for (Map.Entry<String, String> centroBuscado : centrosBuscados.entrySet()) {
                            names.add(centroBuscado.getValue());
                            codes.add(centroBuscado.getKey());
                        }
                        // The two lists travel as one array so publishResults can unpack them in
                        // fixed order, names at index 0 and codes at index 1.
                        filterresults.values = new ArrayList[]{names, codes};
                        filterresults.count = names.size();
                    }
                    return filterresults;
                }

                final public void publishResults(CharSequence constraint, Filter.FilterResults results) {
                    // A null constraint leaves values null, so the previous lists are kept rather
                    // than cleared.
                    if (results != null && results.values != null) {
                        ArrayList[] lists = (ArrayList[]) results.values;
                        centroNames = lists[0];
                        centroCodes = lists[1];
                    }
                    // Zero results, including a failed search, invalidate the data set instead of
                    // just notifying a change.
                    if (results != null && results.count > 0) {
                        CentroSuggestionAdapter.this.notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
        }
    }

    public static final int DEFAULT_VALUE = 0;
    public static void goToContacts(LoginIEducaActivity loginIEducaActivity) {
        ApplicationService.refreshConnectivity(loginIEducaActivity);
        Intent intentInicio = new Intent();
        intentInicio.setClass(loginIEducaActivity, Contactos.class);
        intentInicio.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentInicio.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Errors from the session refresh are only printed, so the flag update and navigation
            // below go ahead even if the refresh fails.
            new ServerClient().refreshSession(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set before startActivity so the static flag is already true by the time the next screen
        // is launched.
        InicioActivity.hasIntranet = true;
        loginIEducaActivity.startActivity(intentInicio);
        // Finishing removes the login screen so Back from Contactos does not return to it.
        loginIEducaActivity.finish();
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();

        setContentView(R.layout.activity_login_ieduca);

        usernameField = findViewById(R.id.editUsuario);
        passwordField = findViewById(R.id.editPassword);
        centroField = findViewById(R.id.editCentro);
        forgotPasswordView = findViewById(R.id.passwordOlvidada);
        emptyFieldsWarning = findViewById(R.id.avisoCamposVacios);
        loginButton = findViewById(R.id.acceder);
        loginProgress = findViewById(R.id.cargaLogin);
        TextView tokenCaducado = findViewById(R.id.txtTokenCaducado);

        //Habilito el botón de Acceder.
        loginButton.setClickable(true);

        centroField.setAdapter(new CentroSuggestionAdapter(this));
        centroField.setOnItemClickListener(new CentroItemClickListener(this));

        centroField.addTextChangedListener(new LoginTextWatcher(this));
        centroField.setOnFocusChangeListener(new LoginFocusListener(this));

        // Click on forgot password
        forgotPasswordView.setOnClickListener(new ClickDispatcher(this, 0));

        // Login
        loginButton.setOnClickListener(new ActionClickListener(this, DEFAULT_VALUE));
    }

    public EditText usernameField;
    public EditText passwordField;
    public AutoCompleteTextView centroField;
    public TextView forgotPasswordView;
    public TextView emptyFieldsWarning;
    public Button loginButton;
    public ProgressBar loginProgress;
    public String savedUsername;
    public String savedPassword;

    /**
     * Left null until a suggestion is tapped; CentroItemClickListener fills both together.
     */
    public String centroCode;
    public String centroName;
}
