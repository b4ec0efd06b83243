/*
 * Handles the positive click of two different dialogs, chosen by kind, casting owner to Ajustes or
 * Contactos to match.
 */
package app.listeners3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.Ajustes;
import com.QuariMex.pulpiandroid.Contactos;

import androidx.appcompat.app.AppCompatActivity;

import model.Contact;
import app.locator.ServiceLocator;
import app.ui.AdaptadorBase;

import java.util.ArrayList;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    // 0: opens the app's system settings from Ajustes; otherwise shows the backup notice in Contactos
    public final int kind;
    public final AppCompatActivity owner;

    public SettingsDialogClickListener(AppCompatActivity appCompatActivity, int i) {
        this.kind = i;
        this.owner = appCompatActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Uri uri;
        switch (this.kind) {
            case 0:
                // kind 0 requires the owner to be an Ajustes; any other pairing throws
                // ClassCastException here.
                Ajustes activity = (Ajustes) this.owner;
                int zero = Ajustes.ZERO;
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory("android.intent.category.DEFAULT");
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("package:");
                stringBuilder.append(activity.getPackageName());
                // The data must be package: followed by this app's package name, so the system's
                // app details settings page opens for this app.
                uri = Uri.parse(stringBuilder.toString());
                intent.setData(uri);
                intent.addFlags(268435456);
                intent.addFlags(1073741824);
                intent.addFlags(8388608);
                activity.startActivity(intent);
                // Ajustes finishes right after starting the settings page, so it is not waiting on
                // the back stack when the user leaves that page.
                activity.finish();
                return;
            default:
                // Any kind other than 0 requires a Contactos owner, or the cast fails.
                Contactos contactos = (Contactos) this.owner;
                ArrayList<Contact> contactList = Contactos.preselectedContacts;
                ((AdaptadorBase) ServiceLocator.get()).setViewMode(2);
                AlertDialog.Builder builder = new AlertDialog.Builder(contactos, R.style.AppThemeDialogs);
                builder.setTitle("Aviso");
                builder.setMessage("Para habilitar las copias seguridad ve a Ajustes > Chat > Copias de seguridad");
                // The positive button has no listener, so pressing it only closes the notice.
                builder.setPositiveButton(17039370, null);
                builder.show();
                return;
        }
    }
}
