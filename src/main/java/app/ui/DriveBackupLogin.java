package app.ui;

import android.accounts.Account;
import android.content.Context;
import android.util.Log;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.BackupActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Collection;
import java.util.Collections;

import app.callback.StateCallback;
import contracts.Callback;

/**
 * After sign-in, builds a Drive client limited to the app-data scope and passes it to callback.
 * Any onResult call finishes the backup.
 */
public final class DriveBackupLogin implements OnSuccessListener, Callback
{
    public final Context context;
    public final Callback callback;
    
    /**
     * The two constructors differ only in parameter order.
     */
    public DriveBackupLogin(final Context context, final StateCallback callback) {
        this.context = context;
        this.callback = callback;
    }
    
    public DriveBackupLogin(final Callback callback, final Context context) {
        this.callback = callback;
        this.context = context;
    }
    
    @Override
    public final void onResult(final Object o) {
        final Callback callback = (Callback)this.callback;
        final Context context = this.context;
        final String s = (String)o;
        BackupActivity.finishBackup((Callback)callback, (Context)context);
    }

    @Override
    public final void onSuccess(final Object o)
    {
        final Context context = this.context;
        final Callback callback = (Callback)this.callback;
        final GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount)o;
        Log.d("---JOBS---", "Logueado:" + googleSignInAccount.d_3);
        // Only the app-data folder scope is requested, so the client reaches only files this app
        // stored there.
        final Collection<String> scopes = Collections.singleton("https://www.googleapis.com/auth/drive.appdata");
        final k9.a_2 credential = k9.a_2.c(context, scopes);
        final String d = googleSignInAccount.d_3;
        Account account;
        // Without an account name the credential carries no account.
        if (d == null) {
            account = null;
        }
        else {
            account = new Account(d, "com.google");
        }
        credential.c = ((account != null) ? account.name : null);
        final q9.f_2 httpTransport = new q9.f_2();
        final t9.a_2 jsonFactory = new t9.a_2();
        final w9.a_2.a_3 driveServiceBuilder = new w9.a_2.a_3(httpTransport, jsonFactory, credential);
        final w9.a_2.a_3 driveServiceBuilder2 = driveServiceBuilder;
        driveServiceBuilder2.f = ApplicationService.appContext.getString(R.string.app_name);
        final w9.a_2 driveService = new w9.a_2(driveServiceBuilder2);
        final DriveClientFactory driveClientFactoryImpl = new DriveClientFactory();
        final w9.a_2 service = driveService;
        driveClientFactoryImpl.service = service;
        // Static, so it always holds the last signed-in account name across all factories.
        DriveClientFactory.accountName = credential.c;
        callback.onResult((Object)driveClientFactoryImpl);
    }
}
