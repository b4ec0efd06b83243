/*
 * Dismiss handler for the storage explanation dialog in Ajustes: however the dialog closes, it
 * asks the activity for external storage write permission with request code 110, using the
 * platform call from API 23.
 */
package app.listeners3;

import android.annotation.TargetApi;
import android.content.DialogInterface;

import com.QuariMex.pulpiandroid.Ajustes;

public final class AjustesStoragePermissionDismissListener implements DialogInterface.OnDismissListener {
    public final Ajustes ajustesActivity;

    public AjustesStoragePermissionDismissListener(Ajustes ajustes) {
        this.ajustesActivity = ajustes;
    }

    @Override
    @TargetApi(23)
    public final void onDismiss(DialogInterface dialogInterface) {
        this.ajustesActivity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 110);
    }
}
