package app.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.chat.DelegatingClickListener;
import app.chat.MessageModel;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.LoginIEducaActivity;
import com.QuariMex.ieduca.R;
import com.QuariMex.mensajeros.WebsMensajeros;
import com.QuariMex.pulpiandroid.Acerca_de;
import com.QuariMex.pulpiandroid.AjustesChat;
import com.QuariMex.pulpiandroid.Ayuda;
import com.QuariMex.pulpiandroid.Chat;
import com.QuariMex.pulpiandroid.CompletarPerfilUsuario;
import com.QuariMex.pulpiandroid.CondicionesLegales;
import com.QuariMex.pulpiandroid.ContactosEditar;
import com.QuariMex.pulpiandroid.Cuentas;
import com.QuariMex.pulpiandroid.EditarPaisActivity;
import com.QuariMex.pulpiandroid.ElegirComoValidarTelefono;
import com.QuariMex.pulpiandroid.GestionEtiquetas;
import com.QuariMex.pulpiandroid.Notificaciones;
import com.QuariMex.pulpiandroid.OfertaFinancieraAbanca;
import com.QuariMex.pulpiandroid.RegistrarNuevoUsuarioActivity;
import com.QuariMex.pulpiandroid.SeleccionMetodoRegistro;
import com.QuariMex.pulpiandroid.ServiciosInteresAbanca;
import com.QuariMex.pulpiandroid.ValidarEmail;
import com.QuariMex.tokappschool.ResponderMensaje;

import app.ui.CountryAdapter;

import java.util.ArrayList;

import app.listeners3.CountrySource;
import app.listeners3.EditarPaisItemClickListener;
import app.listeners3.BaseSessionActivity;
import app.listeners3.EditarPaisDialogDismissClickListener;
import app.listeners3.DialogNavigationClickListener;
import app.listeners3.RegistroCallback;

import app.session.SessionManager;

import tasks.RunnableTask;

import app.ui.listeners.StoragePermissionListener;

import app.locator.ServiceLocator;

import app.callbacks.AuthProvider;

import app.logging.ErrorLogger;

/**
 * One click listener serves many screens, and kind chooses the action. Kind 11, and any value
 * above 16, falls through to the default branch, which casts the receiver to ResponderMensaje.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object receiver;

    public ClickDispatcher(Object receiver, int kind) {
        this.kind = kind;
        this.receiver = receiver;
    }

    
    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                LoginIEducaActivity activity = (LoginIEducaActivity) this.receiver;
                int loginDefault = LoginIEducaActivity.DEFAULT_VALUE;
                activity.getClass();
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://login.school-portal.example/password_resetting")));
                return;
            case 1:
                WebsMensajeros activity2 = (WebsMensajeros) this.receiver;
                int websDefault = WebsMensajeros.NO_SCREEN;
                activity2.getClass();
                activity2.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://charity.example/dona/")));
                return;
            case 2:
                Acerca_de activity3 = (Acerca_de) this.receiver;
                int aboutDefault = Acerca_de.ZERO;
                activity3.getClass();
                Intent intent = new Intent();
                // The help URL is passed through a static field instead of an intent extra, so it
                // has to be set before the activity is started.
                Ayuda.helpUrl = "https://messaging-app.example/politica-de-privacidad/";
                intent.setClass(activity3, Ayuda.class);
                activity3.startActivity(intent);
                return;
            case 3:
                AjustesChat activity4 = (AjustesChat) this.receiver;
                int chatSettingsDefault = AjustesChat.ZERO;
                activity4.getClass();
                activity4.startActivity(new Intent(activity4, GestionEtiquetas.class));
                return;
            case 4:
                // step back to the previous search match
                Chat chat = (Chat) this.receiver;
                int index = chat.searchIndex;
                // There is no wrap-around, so taps at the first match do nothing. The counter is
                // 1-based: moving from index 2 to 1 out of 5 results shows "2   de   5".
                if (index > 0) {
                    ArrayList<Integer> results = chat.selectedPositions;
                    chat.scrollToResult(results.get(index - 1).intValue());
                    chat.searchIndex--;
                    chat.getBinding().searchCounter.setText((chat.searchIndex + 1) + "   de   " + chat.selectedPositions.size());
                    return;
                }
                return;
            case 5:
                final CompletarPerfilUsuario activity5 = (CompletarPerfilUsuario) this.receiver;
                boolean profileEnabled = CompletarPerfilUsuario.enabled;
                activity5.getClass();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity5, R.style.DialogoAlerta);
                builder.setTitle(activity5.getString(R.string.tituloOmitir));
                builder.setMessage(activity5.getString(R.string.omitirCompletarPerfil));
                // A null listener means Cancel just closes the dialog.
                builder.setNegativeButton(android.R.string.cancel, (DialogInterface.OnClickListener) null);
                builder.setPositiveButton(android.R.string.ok, new DialogNavigationClickListener(activity5, 1));
                builder.show();
                return;
            case 6:
                final CondicionesLegales activity6 = (CondicionesLegales) this.receiver;
                String legalKey = CondicionesLegales.KEY;
                activity6.getClass();
                AlertDialog.Builder builder2 = new AlertDialog.Builder(activity6, R.style.DialogoAlerta);
                // The app name is inserted into the message text through its format placeholder.
                builder2.setMessage(String.format(activity6.getString(R.string.mensajeDialogoCondiciones), activity6.getString(R.string.app_name))).setPositiveButton(R.string.cerrarDialogo, new CondicionesLegales.CloseDialogListener()).setNegativeButton(R.string.salirTokapp, new CondicionesLegales.ExitAppListener(activity6)).show();
                return;
            case 7:
                ContactosEditar activity7 = (ContactosEditar) this.receiver;
                activity7.analytics.logEvent("profile_block");
                // Blocking runs on a new thread so it does not hold up the UI thread.
                new Thread(new RunnableTask(6, activity7, activity7)).start();
                return;
            case 8:
                // Here the receiver is a CountrySource, and the activity is reached through its
                // owner.
                final EditarPaisActivity activity8 = ((CountrySource) this.receiver).owner.activity;
                activity8.getClass();
                AlertDialog.Builder builder3 = new AlertDialog.Builder(activity8, R.style.DialogoUserEncontrado);
                View inflate = activity8.getLayoutInflater().inflate(R.layout.dialogo_paises, (ViewGroup) null);
                builder3.setView(inflate);
                // These activity fields are overwritten each time the dialog opens, replacing the
                // list and adapter from any earlier opening.
                activity8.countryList = (ListView) inflate.findViewById(R.id.lvPaises);
                CountryAdapter countryAdapter = new CountryAdapter(activity8, activity8.countries, activity8.selectedIndex);
                activity8.countryAdapter = countryAdapter;
                activity8.countryList.setAdapter(countryAdapter);
                activity8.countryList.setOnItemClickListener(new EditarPaisItemClickListener(activity8));
                TextView textView = (TextView) inflate.findViewById(R.id.tvAceptar);
                TextView textView2 = (TextView) inflate.findViewById(R.id.tvCancelar);
                builder3.setOnCancelListener((DialogInterface.OnCancelListener) null);
                final AlertDialog create = builder3.create();
                // The custom accept and cancel views need the created dialog so they can close it.
                // That is why the dialog is built before their listeners are attached.
                textView.setOnClickListener(new DelegatingClickListener(2, activity8, create));
                textView2.setOnClickListener(new EditarPaisDialogDismissClickListener(create, 1));
                // getWindow can return null, so it is checked first. ColorDrawable(0) is fully
                // transparent, which lets the inflated layout supply the dialog's look.
                if (create.getWindow() != null) {
                    create.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                }
                create.show();
                return;
            case 9:
                Notificaciones.SettingsViews views = (Notificaciones.SettingsViews) this.receiver;
                int notificationsDefault = Notificaciones.DEFAULT_VALUE;
                views.getClass();
                Intent intent2 = new Intent("android.intent.action.RINGTONE_PICKER");
                // Type 2 limits the picker to notification sounds.
                intent2.putExtra("android.intent.extra.ringtone.TYPE", 2);
                intent2.putExtra("android.intent.extra.ringtone.TITLE", views.owner.getString(R.string.seleccionaTono));
                if (views.getSettings().soundUri != null) {
                    intent2.putExtra("android.intent.extra.ringtone.EXISTING_URI", Uri.parse(views.getSettings().soundUri));
                } else {
                    // A null existing URI means the picker opens with no current sound
                    // preselected.
                    intent2.putExtra("android.intent.extra.ringtone.EXISTING_URI", (Parcelable) null);
                }
                // The chosen ringtone comes back to the owner's onActivityResult under request
                // code 0.
                views.owner.startActivityForResult(intent2, 0);
                return;
            case 10:
                OfertaFinancieraAbanca activity9 = (OfertaFinancieraAbanca) this.receiver;
                int offerFlags = OfertaFinancieraAbanca.DEFAULT_FLAGS;
                activity9.getClass();
                Ayuda.openHelp(activity9, "https://www.bank.example/es/empresas/agro/?utm_source=innova&utm_medium=link&utm_campaign=app_reinic_agro");
                return;
            case 12:
                BaseSessionActivity activity10 = (BaseSessionActivity) this.receiver;
                activity10.getClass();
                Intent intent3 = new Intent(activity10, ElegirComoValidarTelefono.class);
                // The static flag is set before the activity starts, so it is already in place
                // when the next screen runs.
                Cuentas.tlfValidacionPendiente = true;
                activity10.startActivity(intent3);
                return;
            case 13:
                RegistrarNuevoUsuarioActivity activity11 = (RegistrarNuevoUsuarioActivity) this.receiver;
                String pendingPhone = RegistrarNuevoUsuarioActivity.pendingPhone;
                activity11.getClass();
                // ignore taps that come within a second of the previous one
                if (SystemClock.elapsedRealtime() - activity11.ultimo >= 1000) {
                    // The timestamp is updated only for accepted taps, so ignored taps do not
                    // extend the wait. For example, taps at 5000 ms and 5800 ms register only the
                    // first one.
                    activity11.ultimo = SystemClock.elapsedRealtime();
                    EditText editText = (EditText) activity11.findViewById(R.id.nick);
                    EditText editText2 = (EditText) activity11.findViewById(R.id.etCrearPass);
                    String nick = editText.getText().toString();
                    String password = editText2.getText().toString();
                    activity11.pd = ApplicationService.createWaitDialog(activity11);
                    try {
                        String phoneNumber = activity11.etPhone.getText().toString();
                        RegistroCallback registrationListener = new RegistroCallback(1, activity11, phoneNumber);
                        AuthProvider provider = ServiceLocator.getAuthProvider();
                        String user = activity11.phone;
                        String email = activity11.email;
                        ((SessionManager) provider).requestRegistration(nick, nick, password, user, email, false, registrationListener);
                        return;
                    } catch (Exception e) {
                        ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
                        activity11.showServerError();
                        return;
                    }
                }
                return;
            case 14:
                SeleccionMetodoRegistro activity12 = (SeleccionMetodoRegistro) this.receiver;
                // Request code 150 identifies the sign-in result in onActivityResult.
                activity12.startActivityForResult(activity12.signInClient.getSignInIntent(), 150);
                return;
            case 15:
                ServiciosInteresAbanca activity13 = (ServiciosInteresAbanca) this.receiver;
                int servicesDefault = ServiciosInteresAbanca.DEFAULT_VALUE;
                activity13.getClass();
                Ayuda.openHelp(activity13, "https://calendar.google.com/calendar/u/1/embed?height=600&wkst=1&bgcolor=%237CB342&ctz=Europe/Madrid&src=YWdyb2FsZGlhbmV3c0BnbWFpbC5jb20&color=%23039BE5");
                return;
            case 16:
                ValidarEmail activity14 = (ValidarEmail) this.receiver;
                Boolean fromLogin = ValidarEmail.fromLogin;
                activity14.getClass();
                Intent intent4 = new Intent(activity14, ElegirComoValidarTelefono.class);
                intent4.putExtra("recuperandoPassword", activity14.recuperandoPassword);
                activity14.startActivity(intent4);
                return;
            default:
                ResponderMensaje activity15 = (ResponderMensaje) this.receiver;
                MessageModel messageModel = ResponderMensaje.message;
                // Before API 23, storage permission is granted at install time, so the picker
                // opens without a check.
                if (Build.VERSION.SDK_INT >= 23) {
                    activity15.getClass();
                    // Any value other than 0 (PERMISSION_GRANTED) means storage access is still
                    // missing.
                    if (ContextCompat.checkSelfPermission(activity15, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                        // When an explanation is due, this branch only shows the dialog and
                        // returns. Anything after that runs from the dismiss listener.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity15, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            AlertDialog.Builder builder4 = new AlertDialog.Builder(activity15);
                            builder4.setTitle(R.string.tituloAccesoAlmacenamiento);
                            builder4.setMessage(activity15.getString(R.string.permisoAccesoAdjuntar));
                            builder4.setPositiveButton(17039370, (DialogInterface.OnClickListener) null);
                            builder4.setOnDismissListener(new StoragePermissionListener(activity15)).create().show();
                            return;
                        }
                        // The result comes back through onRequestPermissionsResult under request
                        // code 100.
                        ActivityCompat.requestPermissions(activity15, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
                        return;
                    }
                    activity15.openAttachmentPicker();
                    return;
                }
                activity15.openAttachmentPicker();
                return;
        }
    }
}
