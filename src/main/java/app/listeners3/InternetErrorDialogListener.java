/*
 * Click handler that shows a warning dialog about internet connectivity, offering to open the
 * device's wireless settings or to close the warning.
 */
package app.listeners3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.SolucionesNotificaciones;

public final class InternetErrorDialogListener implements View.OnClickListener {

    public final SolucionesNotificaciones screen;

    public InternetErrorDialogListener(SolucionesNotificaciones solucionesNotificaciones) {
        this.screen = solucionesNotificaciones;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(screen);
        // The app name is substituted into the message template with String.format. Because
        // setCancelable(false) is set, back or an outside tap cannot close the dialog, so one of
        // its two buttons must be used.
        AlertDialog.Builder positiveButton = builder.setMessage(String.format(screen.resources.getString(R.string.txtInternet), screen.getString(R.string.app_name))).setTitle(R.string.aviso).setCancelable(false).setPositiveButton(R.string.ajustes, new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public final void onClick(DialogInterface dialogInterface, int i1) {
                // Opens the system wireless settings screen using its action string.
                Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
                screen.startActivity(intent);
            }
        });
        positiveButton.setNegativeButton(R.string.cancelar, new DismissDialogListener());
        builder.create().show();
    }
}
