package app.listeners3;

import android.app.AlertDialog;
import android.view.View;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.PwdCambiadoActivity;

/**
 * 'Log out' click listener: asks for confirmation in a dialog and, if
 * confirmed, logs out ({@link LogoutConfirmListener}); cancelling closes the
 * dialog with a no-op listener.
 */
public final class CerrarSesionClickListener implements View.OnClickListener {

    public final PwdCambiadoActivity activity;

    public CerrarSesionClickListener(PwdCambiadoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder confirm = new AlertDialog.Builder(activity);
        confirm.setTitle(R.string.textoCerrarSesion);
        confirm.setMessage(activity.getApplicationContext().getResources().getString(R.string.deseasConfirmarBorarHistorial));
        // Logout happens only through the positive button. Cancelling only closes the dialog and
        // leaves the session untouched.
        confirm.setPositiveButton(R.string.botonContinuar, new LogoutConfirmListener(activity));
        confirm.setNegativeButton(R.string.botonCancelar, new CancelDialogClickListener());
        confirm.show();
    }
}
