/*
 * When its dialog is dismissed, asks the responder for the WRITE_EXTERNAL_STORAGE permission with
 * request code 100.
 */
package app.ui.listeners;

import android.annotation.TargetApi;
import android.content.DialogInterface;

import com.QuariMex.tokappschool.ResponderMensaje;

public final class StoragePermissionListener implements DialogInterface.OnDismissListener {
    public final ResponderMensaje responder;

    public StoragePermissionListener(ResponderMensaje responderMensaje) {
        this.responder = responderMensaje;
    }

    /**
     * Runtime permission requests exist only from API level 23.
     */
    @TargetApi(23)
    public final void onDismiss(DialogInterface dialogInterface) {
        this.responder.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
    }
}
