package app.listeners3;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.EnviarSolicitud;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import app.util.ViewReenableRunnable;

/**
 * ClickListener de EnviarSolicitud para adjuntar un archivo.
 * Obtiene permiso de almacenamiento y después abre el selector de archivos
 *
 */
public final class AttachmentPermissionClickListener implements View.OnClickListener {
    private final EnviarSolicitud solicitud;

    public AttachmentPermissionClickListener(EnviarSolicitud solicitud) {
        this.solicitud = solicitud;
    }

    @Override
    public final void onClick(View view) {
        // Desactivamos el botón durante 500 ms para evitar pulsaciones repetidas
        view.setEnabled(false);
        view.postDelayed(new ViewReenableRunnable(view), 500);

        // Before Android M, permissions are granted at install time, so the picker opens without a
        // runtime check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            solicitud.openFilePicker();
            return;
        }

        int permissionCheck = ContextCompat.checkSelfPermission(solicitud, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // No está el permiso concedido
            if (ActivityCompat.shouldShowRequestPermissionRationale(solicitud, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Mostramos un mensaje al usuario
                AlertDialog.Builder dialogo = new AlertDialog.Builder(solicitud);
                dialogo.setTitle(R.string.tituloAccesoAlmacenamiento);
                dialogo.setMessage(solicitud.getString(R.string.permisoAccesoAdjuntar));
                dialogo.setPositiveButton(android.R.string.ok, null);
                // The OK button has no handler of its own. What happens after the explanation
                // closes is left to StoragePermissionDismissListener.
                dialogo.setOnDismissListener(new StoragePermissionDismissListener(solicitud));
                dialogo.create().show();
            } else {
                // Request code 100 must match the code EnviarSolicitud checks when the permission
                // result comes back.
                ActivityCompat.requestPermissions(solicitud, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            }
        } else {
            // Iniciamos el selector de archivos
            solicitud.openFilePicker();
        }
    }
}
