package app.listeners3;

import android.view.View;
import android.widget.AdapterView;

import com.QuariMex.pulpiandroid.EnviarSolicitud;

/**
 * Row tap in the request form's member dialog: marks that member as the selection.
 */
public final class MemberItemClickListener implements AdapterView.OnItemClickListener {

    public final EnviarSolicitud solicitud;

    public MemberItemClickListener(EnviarSolicitud solicitud) {
        this.solicitud = solicitud;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.solicitud.selection = position;
        this.solicitud.membersAdapter.setSelected(position);
        this.solicitud.membersAdapter.notifyDataSetChanged();
    }
}
