/*
 * Routes click events for many unrelated screens through one listener class. Each instance pairs
 * an integer action id with a target object, and onClick switches on the id, casts the target to
 * the type that branch expects and runs that screen's action. The actions include starting the
 * school login, opening activities or help pages, showing confirmation dialogs, playing a sound
 * and toggling a layout or a block state. The id and target must match when the listener is built,
 * because a target of the wrong type makes the cast throw ClassCastException at click time. Ids
 * outside 0 to 17 all fall to the default branch.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.QuariMex.ieduca.LoginIEducaActivity;
import com.QuariMex.ieduca.R;
import com.QuariMex.navarra.LoginNavarraActivity;
import com.QuariMex.navarra.LoginResultListener;
import com.QuariMex.pulpiandroid.Acerca_de;
import com.QuariMex.pulpiandroid.Ayuda;
import com.QuariMex.pulpiandroid.BackupActivity;
import com.QuariMex.pulpiandroid.Chat;
import com.QuariMex.pulpiandroid.CompletarPerfilUsuario;
import com.QuariMex.pulpiandroid.Contactos;
import com.QuariMex.pulpiandroid.ContactosEditar;
import com.QuariMex.pulpiandroid.Cuentas;
import com.QuariMex.pulpiandroid.ElegirWebActivity;
import com.QuariMex.pulpiandroid.EliminarCuenta;
import com.QuariMex.pulpiandroid.EnviarSolicitud;
import com.QuariMex.pulpiandroid.LoginActivity;
import com.QuariMex.pulpiandroid.Notificaciones;
import com.QuariMex.pulpiandroid.OfertaFinancieraAbanca;
import com.QuariMex.pulpiandroid.Perfil;
import com.QuariMex.pulpiandroid.SoyProfesor;
import com.QuariMex.pulpiandroid.SuscripcionEmpresa;
import com.QuariMex.redsenior.ClubRedSenior;
import com.QuariMex.tokappschool.ResponderMensaje;

import app.callback.ActionCallback;
import app.listeners3.BackupDialogClickListener;
import app.listeners3.CheckBoxDialogClickListener;
import app.listeners3.ReleasePlayerListener;
import app.locator.ServiceLocator;
import app.session.SessionHelper;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick and is fixed at construction.
     */
    public final int actionId;

    /**
     * The screen, activity or view that the chosen branch acts on; its runtime type must be the
     * one the branch for actionId casts to.
     */
    public final Object target;
    public ActionClickListener(Object target, int id) {
        this.actionId = id;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch(this.actionId) {
            case 0:
                final LoginIEducaActivity mActivity = (LoginIEducaActivity)target;
                // Hiding the keyboard is best effort: getCurrentFocus() returns null when no view
                // has focus, and the exception that follows is swallowed so the login still goes
                // ahead.
                try
                {
                    InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
                }
                catch (Exception e) { }

                // The button is disabled and swapped for the progress indicator before validation,
                // so a second tap cannot start a parallel login; the empty-field return below must
                // undo all three changes.
                mActivity.loginButton.setClickable(false);
                mActivity.loginButton.setVisibility(View.INVISIBLE);
                mActivity.loginProgress.setVisibility(View.VISIBLE);

                mActivity.savedUsername = mActivity.usernameField.getText().toString();
                mActivity.savedPassword = mActivity.passwordField.getText().toString();

                // All three values are required. centroCode is not read from a field here, and
                // LoginTextWatcher resets it to an empty string on every edit, so login is refused
                // until a code is set again.
                if (mActivity.savedUsername.equalsIgnoreCase("") ||
                        mActivity.savedPassword.equalsIgnoreCase("") ||
                        mActivity.centroCode == null || mActivity.centroCode.equalsIgnoreCase("")) {

                    mActivity.emptyFieldsWarning.setVisibility(View.VISIBLE);

                    mActivity.loginButton.setClickable(true);
			    	mActivity.loginButton.setVisibility(View.VISIBLE);
			    	mActivity.loginProgress.setVisibility(View.GONE);

                    return;
                }

                ((SessionHelper)ServiceLocator.sessionApi()).registerRemote(mActivity.centroCode, mActivity.savedUsername, mActivity.savedPassword, true, new LoginResultCallback(mActivity));

                return;
            case 1:
                final LoginNavarraActivity mActivity1 = (LoginNavarraActivity)target;
                mActivity1.username = mActivity1.userField.getText().toString();
                mActivity1.hashedPassword = mActivity1.passwordField.getText().toString();
                // Unlike branch 0, validation runs before the button is hidden, so the empty-field
                // return has no UI state to restore.
                if (mActivity1.username.equals("") || mActivity1.hashedPassword.equals("")) {
                    mActivity1.emptyFieldsWarning.setVisibility(View.VISIBLE);
                    return;
                }
                mActivity1.loginButton.setClickable(false);
                mActivity1.loginButton.setVisibility(View.INVISIBLE);
                mActivity1.loadingBar.setVisibility(View.VISIBLE);
                // This edition signs in to the region's intranet, a fixed centre.
                ((SessionHelper)ServiceLocator.sessionApi()).registerRemote("navarra", mActivity1.username, mActivity1.hashedPassword, true, new LoginResultListener(mActivity1, mActivity1.loginButton));
                return;
            case 2:
                final Acerca_de mActivity2 = (Acerca_de)target;
                Intent termsIntent = new Intent();
                // Ayuda reads the page to show from this static field
                Ayuda.helpUrl = "https://app.example/condiciones-de-servicio/";
                termsIntent.setClass(mActivity2, Ayuda.class);
                mActivity2.startActivity(termsIntent);
                return;
            case 3:
                final BackupActivity mActivity3 = (BackupActivity)target;
                // This only asks for confirmation. The sign-out runs in BackupDialogClickListener
                // with mode 1 when OK is pressed, and Cancel just dismisses the dialog.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity3);
                alertDialog.setTitle(mActivity3.getString(R.string.signOutDrive));
                alertDialog.setMessage(R.string.signOutDriveDesc);

                alertDialog.setPositiveButton(android.R.string.ok, new BackupDialogClickListener(mActivity3, 1));

                alertDialog.setNegativeButton(android.R.string.cancel, null);

                alertDialog.create().show();
                return;
            case 4:
                ((Chat)target).onActionButtonClick();
                return;
            case 5:
                ((CompletarPerfilUsuario)target).onActionButtonClick();
                return;
            case 6:
                throw null;
            case 7:
                final Contactos mActivity6 = (Contactos)target;
                ElegirWebActivity.openSite(mActivity6, 0, 3);
                return;
            case 8:
                final ContactosEditar contextPreserved = ((ContactosEditar)target);
                // The event is logged when the dialog opens, before the user confirms or cancels.
                contextPreserved.tracker.logEvent("profile_report");
                LinearLayout layout = new LinearLayout(contextPreserved);
                CheckBox alert_confirmar = new CheckBox(contextPreserved);
                alert_confirmar.setText(contextPreserved.getString(R.string.confirmarBloqueo));
                // The checkbox starts ticked. CheckBoxDialogClickListener receives the box itself,
                // so the state the user leaves it in is available when the positive button is
                // pressed.
                alert_confirmar.setChecked(true);
                // Padding is in raw pixels (left 45, top 15), so the inset changes with screen
                // density.
                layout.setPadding(45, 15, 0, 0);
                layout.addView(alert_confirmar);
                final AlertDialog.Builder mDialog = new AlertDialog.Builder(contextPreserved)
                        .setMessage(contextPreserved.getString(R.string.reportarContacto))
                        .setView(layout)
                        .setPositiveButton(contextPreserved.getString(R.string.textoReportar), new CheckBoxDialogClickListener(contextPreserved, alert_confirmar))
                        .setNegativeButton(android.R.string.cancel, null);
                mDialog.show();
                return;
            case 9:
                final Cuentas context1 = (Cuentas)target;
                context1.tracker.logEvent("sett_acc_teach");
                context1.startActivity(new Intent().setClass(context1, SoyProfesor.class));
                return;
            case 10:
                final EnviarSolicitud mActivity7 = (EnviarSolicitud)target;
                // Clearing elegidos drops the current selection, and the layouts swap back from
                // the selection view to the picker. The default branch does the same for
                // ResponderMensaje through its change field.
                mActivity7.elegidos = null;
                mActivity7.selectionLayout.setVisibility(View.GONE);
                mActivity7.pickerLayout.setVisibility(View.VISIBLE);
                return;
            case 11:
                final LoginActivity mActivity8 = (LoginActivity)target;
                // Request code 150 identifies this sign-in result when it returns to
                // LoginActivity's onActivityResult.
                mActivity8.startActivityForResult(mActivity8.signInClient.getSignInIntent(), 150);
                return;
            case 12:
                final Notificaciones self = (Notificaciones)target;
                // Each click creates a new MediaPlayer for the bell sound and gives it to
                // ReleasePlayerListener for completion. Locking on the activity makes clicks that
                // overlap set up their players one at a time.
                synchronized(self) {
                    final MediaPlayer player = MediaPlayer.create(self, R.raw.timbrebici);
                    player.start();
                    player.setOnCompletionListener(new ReleasePlayerListener());
                    return;
                }
            case 13:
                final OfertaFinancieraAbanca mActivity10 = (OfertaFinancieraAbanca)target;
                // Opens the page through Ayuda.openHelp instead of setting Ayuda.helpUrl as branch
                // 2 does.
                Ayuda.openHelp(mActivity10, "https://solicitudonline.bank.example/wele401/empresas/es/4_agro_generica/");
                return;
            case 14:
                final Perfil mActivity11 = (Perfil)target;
                mActivity11.tracker.logEvent("sett_prof_delacc");
                mActivity11.startActivity(new Intent().setClass(mActivity11, EliminarCuenta.class));
                return;
            case 15:
                final LinearLayout contactosLayout = ((LinearLayout)target);

                // 8 is View.GONE, so a gone layout becomes visible, and a visible or invisible one
                // becomes gone.
                if (contactosLayout.getVisibility() == 8)
                {

                    contactosLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    contactosLayout.setVisibility(View.GONE);
                }


                return;
            case 16:
                final SuscripcionEmpresa suscripcion = (SuscripcionEmpresa)target;
                // Toggle the block state and relabel the button accordingly
                Chat.updateBlockStatus(suscripcion, suscripcion.subscriptionService.blocked ^= true, new ActionCallback(suscripcion, 8));
                // `blocked ^= true` flips the flag and yields the new value. For example, false
                // becomes true, true is passed to updateBlockStatus, and the button then shows
                // textoDesbloquear; when the flag goes back to false it shows textoBloquear.
                if (suscripcion.subscriptionService.blocked) {
                    suscripcion.getViews().toggleButton.setText(R.string.textoDesbloquear);
                }
                else {
                    suscripcion.getViews().toggleButton.setText(R.string.textoBloquear);
                }
                return;
            case 17:
                final ClubRedSenior mClub = (ClubRedSenior)target;
                Intent intent = new Intent(mClub, Contactos.class);
                // The extras give the started Contactos screen the caller tag and a fixed licencia
                // value.
                intent.putExtra("from", "clubred");
                intent.putExtra("licencia", "935657");
                mClub.startActivity(intent);
                return;
            default:
                // Every id not matched above lands here, so the target must be a ResponderMensaje.
                final ResponderMensaje mActivity18 = (ResponderMensaje) target;
                mActivity18.change = null;
                mActivity18.selectionLayout.setVisibility(View.GONE);
                mActivity18.pickerLayout.setVisibility(View.VISIBLE);
        }
    }
}
