/*
 * Asks for confirmation before clearing the stored teacher credentials on SoyProfesor; cancelling
 * uses CancelListener and changes nothing.
 */
package app.listeners3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.SoyProfesor;

public final class SoyProfesorLogoutClickListener implements View.OnClickListener {

    public final SoyProfesor soyProfesor;

    public SoyProfesorLogoutClickListener(SoyProfesor soyProfesor) {
        this.soyProfesor = soyProfesor;
    }

    @Override
    public final void onClick(View v) {
        AlertDialog.Builder dialogo = new AlertDialog.Builder(this.soyProfesor);
        dialogo.setTitle(R.string.logout);
        dialogo.setMessage(R.string.confirmaBorrarCredenciales);

        dialogo.setPositiveButton(R.string.logout, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {

                // On confirmation, the centre, user and password inputs, the centre label and the
                // token are emptied before SoyProfesor.login runs, so login is called with those
                // fields already blank.
                soyProfesor.centroInput.setText("");
                soyProfesor.token = "";
                soyProfesor.usuarioInput.setText("");
                soyProfesor.passwordInput.setText("");
                soyProfesor.centroLabel.setText("");

                SoyProfesor.login(soyProfesor);
            }
        });
        dialogo.setNegativeButton(R.string.botonCancelar, new CancelListener());
        dialogo.show();
    }
}
