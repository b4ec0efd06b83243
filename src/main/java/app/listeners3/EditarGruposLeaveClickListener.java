package app.listeners3;

import android.view.View;
import android.widget.Toast;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.EditarGrupos;

import app.callbacks.Callback;
import app.locator.ServiceLocator;
import services.ConnectionManager;
import app.session.DialogHelper;

/**
 * ClickListener del botón para salir del grupo.
 *
 */
public final class EditarGruposLeaveClickListener implements View.OnClickListener {

    private final EditarGrupos grupos;

    public EditarGruposLeaveClickListener(EditarGrupos grupos) {
        this.grupos = grupos;
    }

    @Override
    public final void onClick(View view) {
        // Si es administrador y hay otros miembros se le pide que elija un nuevo administrador.
        if (grupos.group.owner && grupos.otrosMiembros != null && grupos.members.size() > 0) {
            // An admin with a non-null otherMembers and a non-empty members list must pick a new
            // admin before leaving.
            grupos.showChangeAdminDialog(1);
        } else {
            // Salimos del grupo de forma definitiva
            ((ConnectionManager) ServiceLocator.groups()).setBlockedState(grupos.group.id, grupos.group.blocked ? 1 : 0, new Callback() {
                @Override
                public void onResult(Object result) {
                    // The result must be a Boolean. A null result would throw while unboxing.
                    boolean correctSet = (Boolean) result;
                    if (correctSet) {
                        // Hemos salido del grupo
                        ((DialogHelper) ServiceLocator.dialogs()).hide();
                        // Result code 1 tells the calling screen that the user left. The progress
                        // dialog is hidden on both outcomes.
                        grupos.setResult(1);
                        grupos.finish();
                        Toast.makeText(grupos.getBaseContext(), R.string.textoSaliendoDelGrupo, Toast.LENGTH_SHORT).show();
                    } else {
                        // No se ha podido salir del grupo
                        ((DialogHelper) ServiceLocator.dialogs()).hide();
                        Toast.makeText(grupos.getBaseContext(), R.string.errorAlSalirDelGrupo, Toast.LENGTH_LONG).show();
                    }
                }
            });

            ((DialogHelper) ServiceLocator.dialogs()).show(grupos);
        }
    }
}
