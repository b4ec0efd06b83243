package t0;

import android.view.View;

import com.QuariMex.pulpiandroid.BackupActivity;

/**
 * Runnable that performs, on its target, the action chosen by the code passed at construction.
 */
public final class a_2 implements Runnable {
    public final int code;
    public final Object target;
    public final Object value;

    public a_2(int code, Object target, Object value) {
        this.code = code;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (code) {
            case 4:
                // A backup has just been made: the screen shows its date, which onCreate hides
                // while no backup is recorded.
                BackupActivity backupActivity = (BackupActivity) target;
                backupActivity.lastBackupView.setText((String) value);
                backupActivity.lastBackupView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
