package app.media;

import drive.AccountInfo;

/**
 * The signed-in Drive session the backup screens share (BackupActivity.driveSession): the Drive
 * account its backups are listed, uploaded, restored and deleted through.
 */
public final class DriveSession {
    public final AccountInfo account;
    /** The same account, under the name the restore and settings code reads. */
    public final AccountInfo accountInfo;

    public DriveSession(AccountInfo account) {
        this.account = account;
        this.accountInfo = account;
    }
}
