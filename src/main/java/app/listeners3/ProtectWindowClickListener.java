/*
 * Click handler that shows a notice dialog whose message is the protegerVentana text with the app
 * name inserted. Its positive button opens another package's system activity by explicit component
 * name.
 */
package app.listeners3;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.SolucionesNotificaciones;

public final class ProtectWindowClickListener implements View.OnClickListener{

    public final SolucionesNotificaciones notificaciones;

    public ProtectWindowClickListener(SolucionesNotificaciones solucionesNotificaciones) {
        this.notificaciones = solucionesNotificaciones;
    }

    @Override
    public final void onClick(View v) {

        // The dialog is built with notificaciones as context and no negative button, so it closes
        // through the positive button or by being cancelled.
        AlertDialog alertDialog = new AlertDialog.Builder(notificaciones)
                .setTitle(R.string.aviso)
                .setMessage(String.format(notificaciones.resources.getString(R.string.protegerVentana), notificaciones.getString(R.string.app_name)))
                .setPositiveButton(R.string.protegida, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
                        notificaciones.startActivity(intent);
                    }
                })
                .create();

        alertDialog.show();
    }
}
