/*
 * When the dialog is dismissed, requests WRITE_EXTERNAL_STORAGE for the Ayuda activity with
 * request code 105. The activity's permission result callback receives the answer under that code.
 */
package app.listeners3;

import android.content.DialogInterface;

import com.QuariMex.pulpiandroid.Ayuda;

public final class AyudaDismissListener implements DialogInterface.OnDismissListener{

    public final Ayuda ayuda;

    public AyudaDismissListener(Ayuda ayuda) {
        this.ayuda = ayuda;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        androidx.core.app.ActivityCompat.requestPermissions(ayuda, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 105);
    }
}
