package app.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.EnviarSolicitud;

import java.util.ArrayList;

/**
 * Accept button of the request form's member dialog: keeps the checked member as the request's
 * member and shows it on the form's button. Without a checked member the dialog stays open.
 */
public final class MembersConfirmListener implements View.OnClickListener {

    public final int kind;
    public final EnviarSolicitud solicitud;
    public final ArrayList members;
    public final AlertDialog dialog;

    public MembersConfirmListener(EnviarSolicitud solicitud, ArrayList members, AlertDialog dialog, int kind) {
        this.kind = kind;
        this.solicitud = solicitud;
        this.members = members;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        int position = this.solicitud.selection;
        if (position < 0 || position >= this.members.size()) {
            Toast.makeText(this.solicitud, R.string.errorIntegranteSolicitud, Toast.LENGTH_SHORT).show();
            return;
        }
        this.solicitud.integrante = String.valueOf(this.members.get(position));
        ((android.widget.Button) this.solicitud.findViewById(R.id.botonIntegrante)).setText(this.solicitud.integrante);
        this.dialog.dismiss();
    }
}
