package app.listeners3;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.pulpiandroid.BackupActivity;
import com.QuariMex.pulpiandroid.Contactos;

/**
 * ClickListeners de los botones del diálogo de la pantalla de contactos.
 * - Modo 0: abre la configuración de la app.
 * - Otro modo: inicia la sesión de google drive o programa la copia de seguridad.
 *
 */
public final class ContactosDialogClickListener implements DialogInterface.OnClickListener {
    private final Contactos contactos;

    private final int mode;
    public ContactosDialogClickListener(Contactos contactos, int mode) {
        this.mode = mode;
        this.contactos = contactos;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                // Vamos a iniciar la configuración
                Intent appInfo = new Intent();
                // The package: URI points the system settings screen at this app's own details
                // page.
                appInfo.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                appInfo.addCategory("android.intent.category.DEFAULT");
                String uri =  "package:"+contactos.getPackageName();
                appInfo.setData(Uri.parse(uri));
                // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen off the back stack
                // and out of recents once the user leaves it.
                appInfo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appInfo.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                appInfo.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                contactos.startActivity(appInfo);
                // Finalizamos la actividad
                contactos.finish();
                break;
            default:
                // With an existing Drive session the backup job is scheduled right away. Otherwise
                // sign-in starts and nothing is scheduled here.
                if (BackupActivity.initDriveSession(contactos)) {
                    // Hay una sesión iniciada
                    ApplicationService.scheduleBackupJob();
                } else {
                    // Login de google drive
                    BackupActivity.startSignIn(contactos);
                }
                break;
        }
    }
}
