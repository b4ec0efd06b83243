package app.listeners3;

import android.view.View;
import android.widget.AdapterView;

import com.QuariMex.pulpiandroid.EnviarSolicitud;

/**
 * ClickListener de la lista de EnviarSolicitud.
 * Cambia la selección del elemento pulsado y refresca el adaptador.
 */
public final class EnviarSolicitudItemClickListener implements AdapterView.OnItemClickListener {
    private final EnviarSolicitud solicitud;

    public EnviarSolicitudItemClickListener(EnviarSolicitud solicitud) {
        this.solicitud = solicitud;
    }

    /**
     * Cambia la selección del elemento pulsado.
     * @param parent lista pulsada
     * @param view vista del elemento
     * @param position posición del elemento pulsado
     * @param id id del elemento pulsado
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Selection is kept in the adapter by list position, so each tap flips that row's state
        // instead of setting it.
        solicitud.adapter.toggleSelection(position);
        // Without this notify the list keeps drawing the old selection state.
        solicitud.adapter.notifyDataSetChanged();
    }
}
