/*
 * Lets one button in SoyProfesor act as both login and logout, choosing the mode by comparing the
 * button's current label with the logout string. In logout mode a confirmation dialog is shown.
 * Confirming clears the centre, user and password inputs, the centre label and the token, then
 * calls SoyProfesor.login. In the other mode login is called at once. The dialog's cancel button
 * uses NoOpClickListener, so it only closes the dialog.
 */
package app.listeners3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.SoyProfesor;

// Click on SoyProfesor's verify button; when it shows "logout", asks before clearing the credentials.
public final class SoyProfesorVerificarClickListener implements View.OnClickListener {

    public final SoyProfesor profesor;

    public SoyProfesorVerificarClickListener(SoyProfesor profesor) {
        this.profesor = profesor;
    }

    @Override
    public final void onClick(View v) {
            // The mode comes from the displayed text, so the branch taken depends on whatever code
            // last set this button's label.
            if (profesor.verificarButton.getText().toString().equals(profesor.getText(R.string.logout))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(profesor);

                    // Escribir encabezado.
                    builder.setTitle(R.string.logout);
                    // Escribir mensaje.
                    builder.setMessage(R.string.confirmaBorrarCredenciales);
                    // Al presionar el botón positivo, eliminar las credenciales.
                    builder.setPositiveButton(R.string.logout,
                                                          new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick( DialogInterface dialog,int which ) {
                            // Every credential field and the token are emptied before login is
                            // called.
                            profesor.centroInput.setText("");
                            profesor.token = "";
                            profesor.usuarioInput.setText("");
                            profesor.passwordInput.setText("");
                            profesor.centroLabel.setText("");
                            SoyProfesor.login(profesor);
                        }

                    });
                    // Al presionar el botón "Cancelar", salir del diálogo.
                    builder.setNegativeButton(R.string.botonCancelar, new NoOpClickListener());
                    // Mostrar diálogo.
                    builder.show();
            } else {
                SoyProfesor.login(profesor);
            }
    }
}
