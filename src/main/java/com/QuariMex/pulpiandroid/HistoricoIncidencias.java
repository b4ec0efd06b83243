package com.QuariMex.pulpiandroid;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import com.QuariMex.ieduca.R;

import java.util.ArrayList;

import app.listeners3.BaseSessionActivity;
import app.listeners3.LoadIncidenciasTask;
import app.ui.IncidenciaAdapter;
import model.Contact;
import model.ServiceRequest;

/**
 * The requests (incidents) the user sent to one provider, given by the "providerId" extra and the
 * static contact; LoadIncidenciasTask fetches them. A row opens DetalleIncidencia.
 */
public class HistoricoIncidencias extends BaseSessionActivity {

    /**
     * Provider whose requests are shown, set before starting the screen.
     */
    public static Contact contact;

    public int userId;
    /**
     * The provider the rows are drawn for.
     */
    public Contact listMode;
    public ArrayList<ServiceRequest> incidentList;
    public ListView listView;
    public IncidenciaAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.historico_incidencias);
        this.listMode = contact;
        this.userId = getIntent().getIntExtra("providerId", contact != null ? contact.id : 0);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.tituloHistoricoIncidencias);
            if (contact != null) {
                actionBar.setSubtitle(contact.name);
            }
        }
        this.listView = (ListView) findViewById(R.id.listaIncidencias);
        this.listView.setEmptyView(findViewById(R.id.tvSinIncidencias));
        new Thread(new LoadIncidenciasTask(this)).start();
    }
}
