/*
 * Runs one of four unrelated actions, chosen by the kind code given at construction. The three
 * untyped arguments change meaning and cast type with each kind. Kind 0 runs an account operation
 * with success and failure callbacks, and kind 1 handles the result of a sign-in on the login
 * screen. Kind 2 offers a found backup in a confirmation dialog, and any other kind hands a
 * runnable and a task to an executor. Callers must pass arguments whose runtime types match the
 * casts for their kind, or run fails with ClassCastException.
 */
package app.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.TextView;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.BackupActivity;

import app.callbacks.Callback;
import drive.AccountInfo;
import app.payment.PaymentActionTask;
import app.concurrent.ExecutorHolder;
import app.concurrent.TaskHelper;

import app.listeners3.DialogNavigationClickListener;
import app.listeners3.MultiActionDialogClickListener;

public final class BackupTask implements Runnable {
    /**
     * Selects the branch in run: 0, 1 and 2 have their own cases, and every other value falls to
     * the executor case.
     */
    public final int kind;
    /**
     * Cast in run to a session for kinds 0 and 1, to an activity for kind 2 and to an executor
     * holder otherwise, whatever the constructor parameter names say.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public BackupTask(Object conUpload, Object dialogBackupSelector, Object conSubFolder, int i) {
        this.kind = i;
        this.first = conUpload;
        this.second = dialogBackupSelector;
        this.third = conSubFolder;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.first;
        Object obj2 = this.second;
        Object obj3 = this.third;
        AccountInfo accountInfo;
        switch (i) {
            case 0:
                DriveSession driveSession = (DriveSession) obj;
                Callback callback = (Callback) obj2;
                Callback callback2 = (Callback) obj3;
                // A session with no account never runs the operation; the failure callback gets a
                // not-signed-in exception instead, so that callback is used even when the success
                // one is not.
                accountInfo = driveSession.account;
                if (accountInfo != null) {
                    try {
                        accountInfo.execute(callback, callback2);
                        return;
                    } catch (Exception e) {
                        callback2.call(e);
                        return;
                    }
                }
                callback2.call(new Exception("No se ha iniciado sesión en Drive"));
                return;
            case 1:
                DriveSession driveSession2 = (DriveSession) obj;
                Activity loginActivity = (Activity) obj2;
                Context context = (Context) obj3;
                // A non-null session means sign-in succeeded; it is stored in the static field,
                // which the label update below then reads back.
                if (driveSession2 != null) {
                    BackupActivity.driveSession = driveSession2;
                    TextView textView = (TextView) loginActivity.findViewById(R.id.cuentaDrive);
                    // The account label is updated only when it exists in this layout and is
                    // visible, and a session without an account clears it to empty text.
                    if (textView != null && textView.isShown()) {
                        accountInfo = BackupActivity.driveSession.account;
                        textView.setText(accountInfo != null ? accountInfo.getAccountName() : "");
                    }
                    // When the static flag marks a login-flow sign-in, a spinner (style 0) with
                    // the loading message is shown before the backup starts on the login activity;
                    // otherwise a backup job is scheduled instead.
                    if (BackupActivity.fromLogin) {
                        String string = context.getString(R.string.cargandoCopia);
                        BackupActivity.progressDialog = new ProgressDialog(context);
                        BackupActivity.progressDialog.setProgressStyle(0);
                        BackupActivity.progressDialog.setMessage(string);
                        BackupActivity.progressDialog.show();
                        BackupActivity.startBackup(loginActivity);
                    } else {
                        ApplicationService.scheduleBackupJob();
                    }
                } else if (BackupActivity.fromLogin) {
                    BackupActivity.fromLogin = false;
                    AlertDialog.Builder builder = new AlertDialog.Builder(loginActivity);
                    builder.setMessage("No se ha podido iniciar sesión");
                    builder.setPositiveButton(android.R.string.ok, new DialogNavigationClickListener(loginActivity, 0));
                    builder.create().show();
                }
                return;
            case 2:
                Activity activity = (Activity) obj;
                String str = (String) obj2;
                AccountInfo.BackupEntry backupEntry = (AccountInfo.BackupEntry) obj3;
                DriveSession driveSession3 = BackupActivity.driveSession;
                // The dialog is skipped once the activity is finishing. The found-backup message
                // is a format string whose placeholder gets the second argument; OK passes the
                // backup entry to a listener with action code 1, and Cancel only dismisses.
                if (!activity.isFinishing()) {
                    androidx.appcompat.app.AlertDialog.Builder alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.AppThemeDialogs);
                    String toString = String.format(activity.getText(R.string.copiaEncontrada).toString(), str);
                    alertBuilder.setMessage(toString);
                    alertBuilder.setPositiveButton(android.R.string.ok, new MultiActionDialogClickListener(1, backupEntry, activity));
                    alertBuilder.setNegativeButton(android.R.string.cancel, null);
                    alertBuilder.show();
                    return;
                }
                return;
            default:
                // Any other kind wraps the runnable and task in a payment action task with code 7
                // and submits it to the holder's executor.
                ExecutorHolder executorHolder = (ExecutorHolder) obj;
                Runnable runnable = (Runnable) obj2;
                TaskHelper.Task2 task = (TaskHelper.Task2) obj3;
                executorHolder.executor.execute(new PaymentActionTask(7, runnable, task));
                return;
        }
    }
}
