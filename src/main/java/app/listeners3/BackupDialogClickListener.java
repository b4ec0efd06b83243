/*
 * Handles clicks in two dialogs of the backup screen, and the mode given at construction picks
 * which one. Mode 0 saves the chosen network option and updates the label that shows it. Any other
 * mode drops the current Drive session, signing its account out first. It then restarts sign-in
 * and blanks the account label. Each branch dismisses the dialog itself.
 */
package app.listeners3;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import drive.AccountInfo;
import app.media.DriveSession;
import app.locator.ServiceLocator;
import app.ui.AdaptadorBase;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.BackupActivity;

public final class BackupDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Picks the branch in onClick: 0 means the network-option dialog, and any other value means
     * the account-switch dialog.
     */
    public final int mode;
    public final BackupActivity activity;

    public BackupDialogClickListener(BackupActivity activity, int which) {
        mode = which;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                BackupActivity activity = this.activity;
                DriveSession session = BackupActivity.driveSession;
                activity.getClass();
                ((AdaptadorBase) ServiceLocator.getAdapter()).getClass();
                SharedPreferences.Editor editor = AdaptadorBase.edit
                        (AdaptadorBase.getPreferences());
                // The clicked item index is stored as is, so the order of the dialog's items
                // defines the saved values. Index 0 is treated below as Wi-Fi only.
                editor.putInt("wifidatos", which);
                editor.apply();
                // Index 0 shows the Wi-Fi-only text. Every other index, for example 1, shows the
                // data-and-Wi-Fi text.
                if (which == 0) {
                    TextView textView = activity.networkTypeView;
                    textView.setText(activity.getString(R.string.copiaSoloWifi));
                } else {
                    TextView textView = activity.networkTypeView;
                    textView.setText(activity.getString(R.string.copiaDatosWifi));
                }
                dialog.dismiss();
                return;
            }
            default:
                AppCompatActivity activity = this.activity;
                DriveSession previous = BackupActivity.driveSession;
                activity.getClass();
                DriveSession session = BackupActivity.driveSession;
                // The session is a static field shared by all users of
                // BackupActivity.driveSession, so clearing it affects all of them. With no
                // session, sign-in still starts.
                if (session != null) {
                    AccountInfo account = session.account;
                    if (account != null) {
                        account.signOut();
                    }
                    BackupActivity.driveSession = null;
                }
                BackupActivity.startSignIn(activity);
                // The label is blanked so the old account is no longer shown once its session is
                // gone.
                TextView textView = (TextView) activity.findViewById(R.id.cuentaDrive);
                textView.setText("");
                dialog.dismiss();
        }
    }

}
