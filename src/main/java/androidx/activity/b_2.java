/*
 * Runs one of several unrelated UI or service actions on a single target object, picked by an
 * integer code fixed at construction. run() casts the stored target to the type that code expects,
 * so a code paired with the wrong kind of object throws ClassCastException when run. Several
 * branches read or write static fields of other classes, such as BackupActivity.progressDialog,
 * BackupActivity.fromLogin and SplashScreen.conditionsHtml, which act as state shared with those
 * classes.
 */
package androidx.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.room.MultiInstanceInvalidationClient;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.BackupActivity;
import com.QuariMex.pulpiandroid.Chat;
import com.QuariMex.pulpiandroid.ChatSearchListener;
import com.QuariMex.pulpiandroid.CondicionesLegales;
import com.QuariMex.pulpiandroid.Contactos;
import com.QuariMex.pulpiandroid.GestionEtiquetas;
import com.QuariMex.pulpiandroid.InicioActivity;
import com.QuariMex.pulpiandroid.SplashScreen;
import com.QuariMex.pulpiandroid.ValidarTelefono;

import java.util.ArrayList;

import app.api.ServerClient;

import app.listeners3.BackupDialogListener;
import app.listeners3.ChatCallback;

import app.session.ContactRepository;
import app.session.SessionInitializer;
import app.session.SessionManager;

import model.Contact;
import app.model.UserData;

import app.container.AppContainer;
import app.locator.ServiceLocator;
import services.ApiService;

import app.callback.ImageCallback;
import app.config.AppConfig;
import app.exceptions.OfflineException;
import app.logging.ErrorLogger;

/**
 * Runnable that performs one of several actions on its target, chosen by the
 * action code passed at construction.
 */
public final class b_2 implements Runnable {
    /**
     * Action code; run() has branches only for 0, 2, 4 and 8 through 15.
     */
    public final int a_5;
    /**
     * Target whose runtime type must match the code: for example, code 0 needs a
     * ComponentActivity, code 9 any Activity and code 13 a Contactos.SyncCallback.
     */
    public final Object b;

    /**
     * Stores both values unchecked; a null target fails only when run() dereferences it.
     */
    public b_2(Object o, int i) {
        this.a_5 = i;
        this.b = o;
    }

    /**
     * Runs on the caller's thread; only code 14 posts its follow-up step to the UI thread.
     */
    @Override
    public final void run() {
        // Each code has its own branch; any other value does nothing.
        int i = this.a_5;
        Object target = this.b;
        switch (i) {
            case 0:
                ((ComponentActivity) target).invalidateOptionsMenu();
                return;
            case 2:
                ((Toolbar) target).collapseActionView();
                return;
            // An observer that was never set throws at once.
            case 4:
                MultiInstanceInvalidationClient invalidationClient = (MultiInstanceInvalidationClient) target;
                invalidationClient.getInvalidationTracker().removeObserver(invalidationClient.getObserver());
                return;
            case 8:
                GestionEtiquetas.refresh((GestionEtiquetas) target);
                return;
            case 9:
                Activity activity = (Activity) target;
                // The shared static dialog is dismissed only when it exists and is still showing.
                Dialog progressDialog = BackupActivity.progressDialog;
                if (progressDialog != null && progressDialog.isShowing()) {
                    BackupActivity.progressDialog.dismiss();
                }
                // The flag is reset so only this failure takes the toast path; later failures show
                // the dialog unless the flag is set again. Duration 0 is Toast.LENGTH_SHORT.
                if (BackupActivity.fromLogin) {
                    BackupActivity.fromLogin = false;
                    Toast.makeText(activity, activity.getString(R.string.copiaCargaFallida), 0).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Error");
                    builder.setMessage(activity.getString(R.string.copiaCargaFallida));
                    builder.setPositiveButton(android.R.string.ok, new BackupDialogListener());
                    // Not cancelable, so the dialog can only be closed through the OK button and
                    // its BackupDialogListener.
                    builder.setCancelable(false);
                    // The dialog is not shown on an activity that is finishing; the failure is
                    // still logged below.
                    if (!activity.isFinishing()) {
                        builder.show();
                    }
                }
                Log.d("BackupActivity", "No se ha podido leer el archivo");
                return;
            case 10:
                Chat chat = (Chat) target;
                Contact currentContact = Chat.selectedContact;
                // getClass() only makes a null target throw here, before the service call.
                chat.getClass();
                // Unsilences the current chat's contact. Offline, the error view is made
                // visible and the exception is reported.
                try {
                    ((ContactRepository) ServiceLocator.connectionManager()).setSilenced(chat.contact.id, false, new ChatCallback(chat, 1));
                    return;
                } catch (OfflineException appException) {
                    // 0 is View.VISIBLE.
                    chat.binding().errorView.setVisibility(0);
                    ((ErrorLogger) ServiceLocator.errorLogger()).report(appException);
                    return;
                }
            // Refreshes the adapter of the chat that the search listener holds.
            case 11:
                ((ChatSearchListener) target).chat.adapter.notifyDataSetChanged();
                return;
            case 12:
                CondicionesLegales.ConditionsLoader.CheckTask checkTask = (CondicionesLegales.ConditionsLoader.CheckTask) target;
                int taskCounter = CondicionesLegales.ConditionsLoader.CheckTask.counter;
                checkTask.getClass();
                // Conditions already downloaded are shown at once; otherwise the progress dialog
                // is set up and shown while they load.
                if (SplashScreen.conditionsHtml != null) {
                    Dialog conditionsDialog = checkTask.this$1.this$0.progressDialog;
                    if (conditionsDialog != null && conditionsDialog.isShowing()) {
                        checkTask.this$1.this$0.progressDialog.dismiss();
                    }
                    // 0 is View.VISIBLE and 8 is View.GONE: the text is shown and the retry and
                    // button views are hidden.
                    checkTask.this$1.this$0.loadingView.setVisibility(0);
                    checkTask.this$1.this$0.textView.setVisibility(0);
                    checkTask.this$1.this$0.retryView.setVisibility(8);
                    checkTask.this$1.this$0.buttonView.setVisibility(8);
                    // The flag-taking Html.fromHtml overload exists from API 24; older devices use
                    // the one-argument form.
                    if (Build.VERSION.SDK_INT >= 24) {
                        checkTask.this$1.this$0.textView.setText(Html.fromHtml(SplashScreen.conditionsHtml, Html.FROM_HTML_MODE_LEGACY));
                        return;
                    } else {
                        checkTask.this$1.this$0.textView.setText(Html.fromHtml(SplashScreen.conditionsHtml));
                        return;
                    }
                }
                // The text views are hidden while the progress dialog is set to a maximum of 100,
                // style 0 (ProgressDialog.STYLE_SPINNER) and neither cancelable nor closable by an
                // outside touch.
                checkTask.this$1.this$0.loadingView.setVisibility(8);
                checkTask.this$1.this$0.textView.setVisibility(8);
                checkTask.this$1.this$0.progressDialog.setMax(100);
                checkTask.this$1.this$0.progressDialog.setMessage(checkTask.this$1.this$0.getString(R.string.descargandoCondiciones));
                checkTask.this$1.this$0.progressDialog.setProgressStyle(0);
                checkTask.this$1.this$0.progressDialog.setCancelable(false);
                checkTask.this$1.this$0.progressDialog.setCanceledOnTouchOutside(false);
                // No dialog is shown for a finishing activity.
                if (checkTask.this$1.this$0.isFinishing()) {
                    return;
                }
                checkTask.this$1.this$0.progressDialog.show();
                return;
            case 13:
                // The activity held by the sync callback rebuilds its contact list.
                Contactos contactos = ((Contactos.SyncCallback) target).activity;
                ArrayList<Contact> contactList = Contactos.preselectedContacts;
                contactos.refreshList();
                return;
            case 14:
                InicioActivity inicioActivity = (InicioActivity) target;
                boolean hasIntranet = InicioActivity.hasIntranet;
                ((ServerClient) AppContainer.dataSource()).getServices(inicioActivity.intentFlags);
                inicioActivity.runOnUiThread(new i_2(inicioActivity, 11));
                return;
            case 15:
                ValidarTelefono validarTelefono = (ValidarTelefono) target;
                int initialCode = ValidarTelefono.initialCode;
                // Progress is shown before the session start request.
                validarTelefono.showProgress();
                UserData userData = ((SessionManager) ServiceLocator.sessionManager()).currentUser();
                // The phone comes from the current user; if there is no user or the user has no
                // phone, the phone stored in AppConfig is used.
                String phone = userData == null ? null : userData.phone;
                if (phone == null) {
                    phone = AppConfig.getInstance().getPhone();
                }
                ApiService apiService = ServiceLocator.apiService();
                ImageCallback imageCallback = new ImageCallback(validarTelefono, 5);
                ((SessionInitializer) apiService).getClass();
                // start is static, so the ApiService instance is only cast and null-checked above;
                // the ImageCallback with code 5 receives the result.
                SessionInitializer.start(true, validarTelefono, phone, imageCallback, null);
                return;
        }
    }
}
