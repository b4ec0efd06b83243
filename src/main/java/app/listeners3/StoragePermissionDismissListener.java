/*
 * Asks for permission to write external storage as soon as a dialog on the request screen is
 * dismissed. Request code 100 identifies this request when the activity receives the permission
 * result.
 */
package app.listeners3;

import android.annotation.TargetApi;
import android.content.DialogInterface;

import com.QuariMex.pulpiandroid.EnviarSolicitud;

public final class StoragePermissionDismissListener implements DialogInterface.OnDismissListener {
    public final EnviarSolicitud requestActivity;

    public StoragePermissionDismissListener(EnviarSolicitud solicitud) {
        requestActivity = solicitud;
    }

    @Override
    @TargetApi(value = 23)
    public final void onDismiss(DialogInterface dialogInterface) {
        requestActivity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
    }
}
