package app.listeners3;

import android.app.Activity;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.CambiarPwd;
import com.QuariMex.pulpiandroid.Contactos;
import com.QuariMex.pulpiandroid.ValidarEmail;

public final class CambiarPwdRunnable2 implements Runnable {

    public final PasswordChangeCallback parent;

    public CambiarPwdRunnable2(PasswordChangeCallback passwordChangeCallback) {
        this.parent = passwordChangeCallback;
    }

    @Override
    public final void run() {

        // The progress dialog is closed before either path.
        ApplicationService.dismissDialog(this.parent.activity.progressDialog);

        // After login, the user is offered a backup restore, handled by RestoreBackupClickListener
        // or SkipBackupClickListener.
        if (ValidarEmail.fromLogin) {

            // Se ofrece restaurar la copia de seguridad
            CambiarPwd activity = this.parent.activity;
            androidx.appcompat.app.d.a_2 dialog = new androidx.appcompat.app.d.a_2(activity, R.style.AppThemeDialogs);
            String title = activity.getString(R.string.restaurarCopiaTitulo);
            dialog.a.e = title;
            String message = activity.getString(R.string.comprobarBackup);
            dialog.a.g = message;
            dialog.c(android.R.string.ok, new RestoreBackupClickListener(activity));
            dialog.b(android.R.string.no, new SkipBackupClickListener(activity));
            dialog.e();

        } else {

            Activity activity = this.parent.activity;
            // When opened from Contactos, finishing returns there. Otherwise the main screen
            // opens.
            if (Contactos.openedFromContacts) {
                activity.finish();
            } else {
                ApplicationService.openMainScreen(activity);
            }
        }
    }
}
