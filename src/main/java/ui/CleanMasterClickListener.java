package ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.QuariMex.pulpiandroid.SolucionesNotificaciones;

/**
 * "Go to Clean Master" in SolucionesNotificaciones' dialog: opens the Clean Master app, which the
 * screen found installed, so the user can let this app's notifications through.
 */
public final class CleanMasterClickListener implements DialogInterface.OnClickListener {

    public final SolucionesNotificaciones activity;

    public CleanMasterClickListener(SolucionesNotificaciones activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.cleanmaster.mguard");
        if (intent != null) {
            activity.startActivity(intent);
        }
        dialog.dismiss();
    }
}
