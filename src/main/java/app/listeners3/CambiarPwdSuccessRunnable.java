/*
 * Runs after a successful password change. It closes the progress dialog, then branches on static
 * flags: with ValidarEmail.fromLogin set it offers a backup restore dialog; otherwise it either
 * finishes the screen or opens the main screen.
 */
package app.listeners3;

import android.app.Activity;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.CambiarPwd;
import com.QuariMex.pulpiandroid.Contactos;
import com.QuariMex.pulpiandroid.ValidarEmail;

public final class CambiarPwdSuccessRunnable implements Runnable {

    public final PasswordChangeCallback parent;

    public CambiarPwdSuccessRunnable(PasswordChangeCallback passwordChangeCallback) {
        this.parent = passwordChangeCallback;
    }

    @Override
    public final void run() {

        // The progress dialog is closed first so it does not stay over the dialog or screen that
        // follows.
        ApplicationService.dismissDialog(this.parent.activity.progressDialog);

        // After login, the user is offered a backup restore, handled by BackupRedirectClickListener
        // or LogoutListener.
        if (ValidarEmail.fromLogin) {

            // Se ofrece restaurar la copia de seguridad
            CambiarPwd activity = this.parent.activity;
            androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.AppThemeDialogs);
            String title = activity.getString(R.string.restaurarCopiaTitulo);
            dialog.setTitle(title);
            String message = activity.getString(R.string.comprobarBackup);
            dialog.setMessage(message);
            dialog.setPositiveButton(android.R.string.ok, new BackupRedirectClickListener(activity));
            dialog.setNegativeButton(android.R.string.no, new LogoutListener(activity));
            dialog.show();

        } else {

            Activity activity = this.parent.activity;
            // With Contactos.awaitingEmail set the activity just finishes; otherwise
            // ApplicationService opens the main screen.
            if (Contactos.awaitingEmail) {
                activity.finish();
            } else {
                ApplicationService.openMainScreen(activity);
            }
        }
    }
}
