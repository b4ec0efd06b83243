/*
 * Handles dialog buttons for three cases chosen by action, and each case reads target and argument
 * as different types. Action 0 applies the backup frequency picked in a choice dialog, using the
 * selection another listener stored in a shared one-element array. Action 1 starts a background
 * task for the chosen backup entry. Any other action closes a dialog and reports false to a
 * callback.
 */
package app.listeners3;

import android.app.Activity;
import android.content.DialogInterface;

import app.locator.ServiceLocator;
import app.media.DriveSession;
import drive.AccountInfo;
import model.Contact;
import app.callbacks.Callback;
import app.chat.DeferredTask;
import app.ui.AdaptadorBase;
import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.BackupActivity;
import com.QuariMex.pulpiandroid.Chat;

public final class MultiActionDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;
    public final Object argument;

    public MultiActionDialogClickListener(int action, Object target, Object argument) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                BackupActivity activity = (BackupActivity) target;
                int[] choiceHolder = (int[]) argument;
                DriveSession driveSession = BackupActivity.driveSession;
                int choiceInt;

                activity.getClass();
                // DialogClickListener action 0 writes slot 0 with the position of the tapped item.
                choiceInt = choiceHolder[0];
                // The values 1, 2 and 3 store that same value and show the matching label; any
                // other value, such as 0 or 7, shows backupNunca and stores 0.
                if (choiceInt == 1) {
                    activity.frequencyView.setText(activity.getString(R.string.backupDiaria));
                    ((AdaptadorBase) ServiceLocator.getSettings()).setBackupFrequency(1);
                } else if (choiceInt == 2) {
                    activity.frequencyView.setText(activity.getString(R.string.backupSemanal));
                    ((AdaptadorBase) ServiceLocator.getSettings()).setBackupFrequency(2);
                } else if (choiceInt == 3) {
                    activity.frequencyView.setText(activity.getString(R.string.backupMensual));
                    ((AdaptadorBase) ServiceLocator.getSettings()).setBackupFrequency(3);
                } else {
                    activity.frequencyView.setText(activity.getString(R.string.backupNunca));
                    ((AdaptadorBase) ServiceLocator.getSettings()).setBackupFrequency(0);
                }
                // Rescheduling comes after the stored setting changes and runs for every choice,
                // including 0.
                ApplicationService.scheduleBackupJob();
                dialog.dismiss();
                break;
            }
            case 1: {
                AccountInfo.BackupEntry backup = (AccountInfo.BackupEntry) target;
                Activity activity = (Activity) argument;
                String name = backup.name;

                // With no Drive session nothing starts and the dialog is left as it is. Otherwise
                // the thread gets the entry's name, the session, and list and error callbacks
                // bound to the activity.
                if (BackupActivity.driveSession != null) {
                    Thread thread = new Thread(new DeferredTask(
                            1,
                            name,
                            BackupActivity.driveSession,
                            new BackupListCallback(activity, 1),
                            new BackupErrorCallback(activity, 1)));
                    thread.start();
                }
                break;
            }
            default: {
                androidx.appcompat.app.AlertDialog dlg = (androidx.appcompat.app.AlertDialog) target;
                Callback callback = (Callback) argument;

                Contact contact = Chat.selectedContact;

                dlg.dismiss();
                // The dialog is closed before the callback runs, and on this path the callback
                // always receives Boolean.FALSE.
                callback.onResult(Boolean.FALSE);
                break;
            }
        }
    }
}
