package com.QuariMex.pulpiandroid;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.QuariMex.ieduca.R;

import java.util.ArrayList;

import app.api.ApiClient;
import app.config.AppConfig;
import app.listeners3.BaseSessionActivity;
import app.listeners3.BusquedaApplyListener;
import app.listeners3.BusquedaCheckedListener;
import app.listeners3.BusquedaFilterListener;
import app.listeners3.BusquedaResultItemClickListener;
import app.listeners3.BusquedaSearchClickListener;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.model.Coordinates;
import app.model.GeoPoint;
import app.ui.LocationHelper;

/**
 * Search of offers and companies around the user. The list shows what is near; a text search or a
 * tapped result opens the map (MapaActivity). The filter dialog chooses companies (primary),
 * offers (secondary) or both.
 */
public class BusquedaActivity extends BaseSessionActivity {

    /**
     * Results listed last; the map reads the one picked by its position.
     */
    public static ArrayList<Coordinates> results = new ArrayList<Coordinates>();

    public GeoPoint location;
    /**
     * Sector searched, -1 for all.
     */
    public int filterId = -1;
    /**
     * 0 companies, 1 offers, 2 both.
     */
    public int filterMode = 2;
    public boolean primaryFilterEnabled = true;
    public boolean secondaryFilterEnabled = true;
    public ListView list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.busqueda_activity);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.tituloBusqueda);
        }
        EditText searchField = (EditText) findViewById(R.id.etBusqueda);
        findViewById(R.id.botonBuscar).setOnClickListener(new BusquedaSearchClickListener(this, searchField));
        findViewById(R.id.botonFiltros).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BusquedaActivity.this.showFilters();
            }
        });
        this.list = (ListView) findViewById(R.id.listaResultadosBusqueda);
        this.list.setEmptyView(findViewById(R.id.tvSinResultados));
        this.list.setOnItemClickListener(new BusquedaResultItemClickListener(this));
        loadNearby();
    }

    public final void showFilters() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogoUserEncontrado);
        View view = getLayoutInflater().inflate(R.layout.dialogo_filtros_busqueda, (ViewGroup) null);
        builder.setView(view);
        CheckBox companies = (CheckBox) view.findViewById(R.id.checkEmpresas);
        CheckBox offers = (CheckBox) view.findViewById(R.id.checkOfertas);
        companies.setChecked(this.primaryFilterEnabled);
        offers.setChecked(this.secondaryFilterEnabled);
        companies.setOnCheckedChangeListener(new BusquedaCheckedListener(this));
        offers.setOnCheckedChangeListener(new BusquedaFilterListener(this));
        AlertDialog dialog = builder.create();
        ((TextView) view.findViewById(R.id.tvAplicarFiltros)).setOnClickListener(new BusquedaApplyListener(this, dialog));
        // The list follows the filter once it is applied.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                BusquedaActivity.this.loadNearby();
            }
        });
        dialog.show();
    }

    /**
     * First page of what is near the user, of the kinds the filter lets through.
     */
    public final void loadNearby() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<Coordinates> found = new ArrayList<Coordinates>();
                try {
                    BusquedaActivity.this.location = ((LocationHelper) AppConfig.getLocationSource()).getLocation();
                    ArrayList page = ApiClient.findNearby(BusquedaActivity.this.location, MapaActivity.RADIUS,
                            BusquedaActivity.this.filterId, null, 0);
                    for (Object item : page) {
                        Coordinates result = (Coordinates) item;
                        if (BusquedaActivity.this.filterMode == 2 || (BusquedaActivity.this.filterMode == 0 && result.type == 2)
                                || (BusquedaActivity.this.filterMode == 1 && result.type == 1)) {
                            result.index = found.size();
                            found.add(result);
                        }
                    }
                } catch (Exception e) {
                    ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BusquedaActivity.results = found;
                        ArrayList<String> titles = new ArrayList<String>();
                        for (Coordinates result : found) {
                            titles.add(result.title);
                        }
                        BusquedaActivity.this.list.setAdapter(new ArrayAdapter<String>(BusquedaActivity.this,
                                android.R.layout.simple_list_item_1, titles));
                    }
                });
            }
        }).start();
    }
}
