/*
 * Runs one of two actions, chosen by the option passed to the constructor rather than by the
 * pressed button. The settings path builds an intent with the new-task, no-history and
 * exclude-from-recents flags, launches it and then finishes the Activity. The backup path checks
 * BackupActivity.isSignedIn first and calls ApplicationService.startBackup only when that returns
 * true; otherwise it calls BackupActivity.requestSignIn with the same Activity.
 */
package app.listeners3;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.pulpiandroid.BackupActivity;
import com.QuariMex.pulpiandroid.InicioActivity;

/**
 * Button handler for the Inicio (home) and Contactos dialogs: option 0 sends the user
 * to the app details settings screen and closes the Activity; any other
 * option starts the backup flow.
 */
public final class InicioDialogClickListener implements DialogInterface.OnClickListener {

    public final int option;
    public final Activity activity;
    public InicioDialogClickListener(final Activity activity, final int option) {
        this.option = option;
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The which argument is ignored, so every dialog button wired to this listener performs
        // the same action.
        switch(option){
            case 0:
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory("android.intent.category.DEFAULT");
                // The package: URI tells the details settings screen which app to show.
                intent.setData(Uri.parse("package:" + this.activity.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                this.activity.startActivity(intent);
                activity.finish();
                break;
            default:
                if (BackupActivity.isSignedIn(this.activity)) {
                    ApplicationService.startBackup();
                } else {
                    BackupActivity.requestSignIn(this.activity);
                }
                break;

        }

    }
}
