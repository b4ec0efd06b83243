/*
 * Dialog button handler whose click only reads the static Drive session held by BackupActivity and
 * changes nothing else.
 */
package app.listeners3;

import android.content.DialogInterface;

import app.media.DriveSession;
import com.QuariMex.pulpiandroid.BackupActivity;

public final class BackupDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DriveSession driveSession = BackupActivity.driveSession;
    }
}
