/*
 * Turns a completed Google sign-in into an authorized Drive client and passes it on, and also
 * relays a later result into the backup finishing step. onSuccess builds an OAuth2 credential for
 * the signed-in email with the single Drive app-data scope. It then builds a Drive service named
 * after the app, wraps it in an AccountInfo and hands that to the stored callback. onResult
 * ignores the value's content and calls BackupActivity.finishBackup with the stored callback and
 * context. The two constructors differ only in parameter order and fill the same two fields.
 */
package app.ui;

import android.accounts.Account;
import android.content.Context;
import android.util.Log;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.BackupActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;

import java.util.Collection;
import java.util.Collections;

import app.callback.StateCallback;
import app.callbacks.Callback;
import drive.AccountInfo;

public final class DriveBackupLogin implements OnSuccessListener, Callback
{
    /**
     * Used in onSuccess to build the account credential, and passed through to finishBackup in
     * onResult.
     */
    public final Context context;
    /**
     * Receives the AccountInfo from onSuccess; in onResult it is only forwarded to finishBackup.
     */
    public final Callback callback;
    
    /**
     * A StateCallback is stored in the plain Callback field, so both constructors leave an object
     * that behaves the same way.
     */
    public DriveBackupLogin(final Context context, final StateCallback callback) {
        this.context = context;
        this.callback = callback;
    }
    
    public DriveBackupLogin(final Callback callback, final Context context) {
        this.callback = callback;
        this.context = context;
    }
    
    /**
     * The cast to String throws ClassCastException for any non-String value, though a null value
     * passes; either way the string itself is never read.
     */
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
        // The success value must be a GoogleSignInAccount; any other type throws
        // ClassCastException here, before any client is built.
        final GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount)o;
        Log.d("---JOBS---", "Logueado:" + googleSignInAccount.getEmail());
        final Collection<String> scopes = Collections.singleton("https://www.googleapis.com/auth/drive.appdata");
        final GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(context, scopes);
        final String d = googleSignInAccount.getEmail();
        Account account;
        // Without an email no Account can be formed, so a null account is selected and the
        // resulting account name may also be null.
        if (d == null) {
            account = null;
        }
        else {
            account = new Account(d, "com.google");
        }
        credential.setSelectedAccount(account);
        final NetHttpTransport httpTransport = new NetHttpTransport();
        final GsonFactory jsonFactory = new GsonFactory();
        final Drive.Builder driveServiceBuilder = new Drive.Builder(httpTransport, jsonFactory, credential);
        final Drive.Builder driveServiceBuilder2 = driveServiceBuilder;
        // The application name is read from the global application context, not from the context
        // held by this listener.
        driveServiceBuilder2.setApplicationName(ApplicationService.appContext.getString(R.string.app_name));
        final Drive driveService = driveServiceBuilder2.build();
        final AccountInfo driveClientFactoryImpl = new AccountInfo();
        final Drive service = driveService;
        driveClientFactoryImpl.service = service;
        // accountName is static, so the most recent sign-in overwrites it for every AccountInfo,
        // while service is set per instance.
        AccountInfo.accountName = credential.getSelectedAccountName();
        // This is the last step, reached only if building the credential and client threw nothing.
        callback.onResult((Object)driveClientFactoryImpl);
    }
}
