package com.QuariMex.pulpiandroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.b_2;
import androidx.appcompat.app.ActionBar;

import com.QuariMex.ieduca.R;

import java.util.ArrayList;
import java.util.Collections;

import analytics.AnalyticsTracker;
import app.listeners3.BaseSessionActivity;
import app.listeners3.EtiquetaRenameClickListener;
import app.registry.AppRegistry;
import model.ItemList;

/**
 * Message tags: lists them, adds new ones and, for a tapped tag, shows its messages, renames it
 * (EtiquetaRenameClickListener) or deletes it from the tag list and from every message.
 */
public class GestionEtiquetas extends BaseSessionActivity {

    /**
     * Messages of the tag last opened, shown by Chat in tagged mode.
     */
    public static ItemList result;

    public ArrayList<String> tags = new ArrayList<String>();
    public ListView list;
    public AnalyticsTracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gestion_etiquetas);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.tituloGestionEtiquetas);
        }
        this.tracker = new AnalyticsTracker(this);
        this.list = (ListView) findViewById(R.id.listaEtiquetas);
        this.list.setEmptyView(findViewById(R.id.tvSinEtiquetas));
        this.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GestionEtiquetas.this.showOptions(GestionEtiquetas.this.tags.get(position));
            }
        });
        findViewById(R.id.botonAnadirEtiqueta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GestionEtiquetas.this.addTag();
            }
        });
        loadTags();
    }

    /**
     * Reloads the tag list of a GestionEtiquetas screen after a change.
     */
    public static void refresh(Activity activity) {
        if (activity instanceof GestionEtiquetas) {
            ((GestionEtiquetas) activity).loadTags();
        }
    }

    public final void loadTags() {
        this.tags = AppRegistry.getInstance().getTags();
        Collections.sort(this.tags);
        this.list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, this.tags));
    }

    public final void addTag() {
        EditText field = (EditText) findViewById(R.id.etNuevaEtiqueta);
        String tag = field.getText().toString().trim();
        if (tag.isEmpty()) {
            Toast.makeText(this, R.string.errorEtiquetaVacia, Toast.LENGTH_SHORT).show();
            return;
        }
        AppRegistry.getInstance().addTag(tag, this.tracker);
        field.setText("");
        loadTags();
    }

    public final void showOptions(final String tag) {
        String[] options = {getString(R.string.opcionVerMensajesEtiqueta), getString(R.string.opcionRenombrarEtiqueta),
                getString(R.string.opcionEliminarEtiqueta)};
        new AlertDialog.Builder(this, R.style.DialogoAlerta)
                .setTitle(tag)
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (which == 0) {
                            MensajesEtiquetados.open(GestionEtiquetas.this, tag);
                        } else if (which == 1) {
                            GestionEtiquetas.this.rename(tag);
                        } else {
                            GestionEtiquetas.this.delete(tag);
                        }
                    }
                })
                .show();
    }

    public final void rename(String tag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogoUserEncontrado);
        View view = getLayoutInflater().inflate(R.layout.dialogo_renombrar_etiqueta, null);
        builder.setView(view);
        EditText field = (EditText) view.findViewById(R.id.etRenombrarEtiqueta);
        field.setText(tag);
        final AlertDialog dialog = builder.create();
        ((TextView) view.findViewById(R.id.tvAceptarRenombrar)).setOnClickListener(
                new EtiquetaRenameClickListener(field, tag, this, dialog));
        ((TextView) view.findViewById(R.id.tvCancelarRenombrar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Deletes off the UI thread; the list is refreshed afterwards (b_2 code 8).
     */
    public final void delete(final String tag) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppRegistry.getInstance().deleteTag(tag);
                GestionEtiquetas.this.runOnUiThread(new b_2(GestionEtiquetas.this, 8));
            }
        }).start();
    }
}
