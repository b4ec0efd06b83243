/*
 * Turns a numeric backup outcome into a UI action on the given activity, reading and updating
 * static state held by BackupActivity: its progressDialog and its fromLogin flag. Modes 0 and 2
 * only report a connection error, and mode 1 reports that no backup was found. Any other value is
 * treated as a finished restore that moves on to the next screen.
 */
package app.listeners3;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.pulpiandroid.BackupActivity;
import com.QuariMex.pulpiandroid.Contactos;

public final class BackupResultRunnable implements Runnable {
    private final int mode;
    private final Activity activity;

    public BackupResultRunnable(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                BackupActivity.showConnectionError(activity);
                break;
            case 1:
                // Quitamos el indicador de espera
                if (BackupActivity.progressDialog != null && BackupActivity.progressDialog.isShowing())
                    BackupActivity.progressDialog.dismiss();
                Toast.makeText(activity, "No se ha encontrado ninguna copia", Toast.LENGTH_SHORT).show();

                // The flag is cleared before navigating, so a later result no longer takes the
                // login path. When fromLogin is false, mode 1 leaves the user on the current
                // screen.
                if (BackupActivity.fromLogin) {
                    BackupActivity.fromLogin = false;
                    ApplicationService.startMainActivity(activity);
                }
                break;
            case 2:
                BackupActivity.showConnectionError(activity);
                break;
            default:
                // Quitamos el indicador de espera
                if (BackupActivity.progressDialog != null && BackupActivity.progressDialog.isShowing())
                    BackupActivity.progressDialog.dismiss();

                // After a login flow the contact list opens, and finish removes this activity from
                // the back stack. Otherwise the main activity opens.
                if (BackupActivity.fromLogin) {
                    BackupActivity.fromLogin = false;
                    activity.startActivity(new Intent(activity, Contactos.class));
                    activity.finish();
                } else {
                    // Abrimos la actividad principal
                    ApplicationService.startMainActivity(activity);
                }
                break;
        }
    }
}
