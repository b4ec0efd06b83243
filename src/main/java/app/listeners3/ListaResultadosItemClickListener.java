package app.listeners3;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.QuariMex.pulpiandroid.ListaResultadosView;
import com.QuariMex.pulpiandroid.MapaActivity;
import com.QuariMex.pulpiandroid.UbicacionActivity;

import app.callbacks.Callback;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.model.Coordinates;
import app.session.DialogHelper;

/**
 * Responde con una acción correspondiente a pulsación sobre un resultado de la lista
 * según la actividad que la ha abierto.
 */
public final class ListaResultadosItemClickListener implements AdapterView.OnItemClickListener {
    private final ListaResultadosView view;

    public ListaResultadosItemClickListener(ListaResultadosView view) {
        this.view = view;
    }
    /**
     * Click en la lista de MapaActivity
     * - Guarda el resultado elegido en MapaActivity y cierra la lista.
     * Click en la lista de UbicacionActivity
     * - Carga los datos de la ubicación obtenida y abre UbicacionActivity
     * @param parent contenedor del elemento a clicar
     * @param v view contenida en el parent
     * @param position posición del elemento clicado
     * @param id id del elemento clicado*/
    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        try {
            // A missing caller extra makes getStringExtra return null, which throws here. The
            // catch below logs it and the tap does nothing.
            if (view.getIntent().getStringExtra("caller").compareTo("MapaActivity") == 0) {
                Coordinates coordinates = (Coordinates) parent.getItemAtPosition(position);
                // The result is stored as type.id, e.g. type 2 and id 3 give "2.3".
                // MapaActivity reads it after this list closes.
                MapaActivity.selectedResult = coordinates.type + "." + coordinates.id;
                view.finish();
            }

            // Both checks run one after the other. A caller value can match only one of them, so
            // at most one branch acts.
            if (view.getIntent().getStringExtra("caller").compareTo("UbicacionActivity") == 0) {
                // Mostramos el progress dialog
                ((DialogHelper) ServiceLocator.dialogs()).show(view);
                // Obtenemos la ubicación seleccionada para cargar los datos, después de ello se ejecuta callback
                ((Coordinates) parent.getItemAtPosition(position)).loadDetails(new UbicacionLoadedCallback());
            }
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.errorLogger()).log(e);
        }
    }
    /**
     * Runs when loadDetails completes. It stores the item in the static sharedItem before starting
     * UbicacionActivity and hides the progress dialog that was shown on the tap.
     */
    public final class UbicacionLoadedCallback implements Callback {
        @Override
        public final void onResult(Object ubicacionActivityCallback) {
            // Cargamos el item en la actividad de ubicación
            UbicacionActivity.sharedItem = (Coordinates) ubicacionActivityCallback;
            // Quitar el progress dialog
            ((DialogHelper) ServiceLocator.dialogs()).hide();

            Intent intent;
            intent = new Intent(ListaResultadosItemClickListener.this.view, UbicacionActivity.class);
            ListaResultadosItemClickListener.this.view.startActivity(intent);
        }
    }
}
