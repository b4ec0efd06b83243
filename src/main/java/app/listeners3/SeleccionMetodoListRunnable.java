package app.listeners3;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.SeleccionMetodoRegistro;

import java.util.ArrayList;

import app.config.AppConfig;
import app.ui.CountryAdapter;
import model.Country;

/**
 * Fills the registration method screen with the loaded countries on the UI thread: the device's
 * country is preselected (the first one otherwise), and tapping the country name opens the list,
 * whose accept button SeleccionMetodoClickListener handles.
 */
public final class SeleccionMetodoListRunnable implements Runnable, View.OnClickListener {
    public final SeleccionMetodoRegistroCallback owner;
    public final ArrayList<Country> countries;

    public SeleccionMetodoListRunnable(SeleccionMetodoRegistroCallback owner, ArrayList<Country> countries) {
        this.owner = owner;
        this.countries = countries;
    }

    @Override
    public final void run() {
        SeleccionMetodoRegistro registro = this.owner.registroActivity;
        registro.items = this.countries;
        if (this.countries.isEmpty()) {
            return;
        }
        String countryCode = AppConfig.getServiceFactory().getCountryCode();
        registro.seleccionCountryIndex = 0;
        for (int i = 0; i < this.countries.size(); i++) {
            if (this.countries.get(i).code != null && this.countries.get(i).code.equalsIgnoreCase(countryCode)) {
                registro.seleccionCountryIndex = i;
                break;
            }
        }
        registro.seleccionCountry = this.countries.get(registro.seleccionCountryIndex);
        registro.nombrePais.setText(registro.seleccionCountry.name);
        registro.nombrePais.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        SeleccionMetodoRegistro registro = this.owner.registroActivity;
        AlertDialog.Builder builder = new AlertDialog.Builder(registro, R.style.DialogoUserEncontrado);
        View view = registro.getLayoutInflater().inflate(R.layout.dialogo_paises, (ViewGroup) null);
        builder.setView(view);
        registro.listView = (ListView) view.findViewById(R.id.lvPaises);
        registro.adapter = new CountryAdapter(registro, registro.items, registro.seleccionCountryIndex);
        registro.listView.setAdapter(registro.adapter);
        registro.listView.setOnItemClickListener(new RegistroItemClickListener(registro));
        AlertDialog dialog = builder.create();
        ((TextView) view.findViewById(R.id.tvAceptar)).setOnClickListener(new SeleccionMetodoClickListener(registro, dialog));
        ((TextView) view.findViewById(R.id.tvCancelar)).setOnClickListener(new DialogDismissClickListener(dialog, 1));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        dialog.show();
    }
}
