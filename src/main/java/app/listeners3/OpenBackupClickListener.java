/*
 * On a dialog button press, leaves the login screen for the backup screen and marks the launch as
 * coming from login.
 */
package app.listeners3;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.pulpiandroid.BackupActivity;
import com.QuariMex.pulpiandroid.LoginActivity;

public final class OpenBackupClickListener implements DialogInterface.OnClickListener {
    public final LoginActivity activity;

    public OpenBackupClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ApplicationService.refreshConnectivity(activity);
        Intent backupIntent = new Intent();
        backupIntent.setClass(activity, BackupActivity.class);
        backupIntent.putExtra("FROM", "login");
        // These flags start the backup screen in a fresh task and clear the existing one, so Back
        // cannot return to login; finish() ends login as well.
        backupIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Log.i("---BACKUP---", "Lanzamos la pantalla");
        activity.startActivity(backupIntent);
        activity.finish();
    }
}
