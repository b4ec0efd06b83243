/*
 * One click handler serves two dialogs: the first constructor sets kind 0 and the second sets kind
 * 1. Kind 0 checks a typed password against the stored profile hash and reports true or false to a
 * callback. Kind 1 reads two radio buttons and sends either an anonymous request or a normal one.
 * The three generic fields hold different objects for each kind, so onClick casts them back
 * according to kind.
 */
package app.listeners3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import app.callbacks.Callback;
import app.database.ProfileStore;
import model.Contact;
import app.model.UserData;
import app.registry.AppRegistry;
import app.locator.ServiceLocator;
import app.session.DialogHelper;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.Chat;
import com.QuariMex.pulpiandroid.EnviarSolicitud;

public final class DialogOptionClickListener implements View.OnClickListener {
    public final int kind;
    public final AlertDialog dialog;
    public final KeyEvent.Callback primary;
    public final Object secondary;
    public final KeyEvent.Callback tertiary;

    public DialogOptionClickListener(AlertDialog dialog, EditText input, Callback callback,
            Activity activity) {
        this.kind = 0;
        this.dialog = dialog;
        this.primary = input;
        this.secondary = callback;
        this.tertiary = activity;
    }

    public DialogOptionClickListener(EnviarSolicitud solicitud, RadioButton anonimo, RadioButton normal,
            AlertDialog dialog) {
        this.kind = 1;
        this.primary = solicitud;
        this.secondary = anonimo;
        this.tertiary = normal;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        switch (kind) {
            case 0: {
                Dialog dialog = this.dialog;
                EditText input = (EditText) this.primary;
                Callback callback = (Callback) this.secondary;
                Activity activity = (Activity) this.tertiary;
                Contact contact = Chat.selectedContact;
                // The dialog is dismissed before the check, so it closes whatever the outcome. Any
                // exception while loading the profile or hashing reports false rather than leaving
                // the callback unanswered.
                try {
                    dialog.dismiss();
                    UserData user = ((ProfileStore) AppRegistry.getProfileStore()).getProfile();
                    // The input is hashed and compared ignoring case, so two hashes that differ
                    // only in letter case still match.
                    if (user.passwordHash.equalsIgnoreCase
                            (((DialogHelper) ServiceLocator.getDialogHelper()).md5(input.getText().toString()))) {
                        callback.accept(true);
                    } else {
                        Toast.makeText(activity, "Contraseña errónea", Toast.LENGTH_SHORT).show();
                        callback.accept(false);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    callback.accept(false);
                }
                return;
            }
            default:
                EnviarSolicitud solicitud = (EnviarSolicitud) this.primary;
                RadioButton anonimo = (RadioButton) this.secondary;
                RadioButton normal = (RadioButton) this.tertiary;
                Dialog dialog = this.dialog;
                String s_t_estado = EnviarSolicitud.estado;
                // If neither button is checked, a toast asks the user to choose and the dialog
                // stays open.
                if (anonimo.isChecked() || normal.isChecked()) {
                    // Only "anonymous checked and normal unchecked" sends 0. Every other checked
                    // combination sends 1, including both being checked.
                    if (!anonimo.isChecked() || normal.isChecked()) {
                        solicitud.sendRequest(1);
                        dialog.dismiss();
                    } else {
                        solicitud.sendRequest(0);
                        dialog.dismiss();
                    }
                } else {
                    Toast.makeText(solicitud, solicitud.getString(R.string.tituloSeleccionarAnonimato),
                            Toast.LENGTH_SHORT).show();
                }
        }
    }

}
