/*
 * Runs one of five dialog-button behaviours picked by action, and casts target to the type that
 * action needs, so a mismatched target fails with ClassCastException. Action 0 records the tapped
 * item of a choice list. Action 1 opens the system details page for this app and closes the chat.
 * Actions 2 and 3 leave their screens. Any other action stores a backup prompt status and tells
 * the user where backups are enabled.
 */
package app.listeners3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.locator.ServiceLocator;
import app.media.DriveSession;
import model.Contact;
import app.ui.AdaptadorBase;
import app.util.StringUtils2;
import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.BackupActivity;
import com.QuariMex.pulpiandroid.Chat;
import com.QuariMex.pulpiandroid.ElegirComoValidarTelefono;
import com.QuariMex.pulpiandroid.EnviarSolicitud;
import com.QuariMex.pulpiandroid.InicioActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int action;

    public final Object target;

    public DialogClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                int[] choiceInt = (int[]) target;
                DriveSession driveSession = BackupActivity.driveSession;
                // MultiActionDialogClickListener action 0 later reads slot 0 of such a one-element
                // array to pick the backup frequency; which is the position of the tapped item.
                choiceInt[0] = which; break;
            case 1:
                Chat chat = (Chat) target;
                Contact contact = Chat.selectedContact;

                chat.getClass();
                Intent selfPermissionIntent = new Intent();
                selfPermissionIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                selfPermissionIntent.addCategory("android.intent.category.DEFAULT");
                // The details screen is aimed at this app by a URI made of package: followed by
                // the chat's own package name.
                Uri uri = Uri.parse(StringUtils2.newBuilder("package:").append(chat.getPackageName()).toString());
                selfPermissionIntent.setData(uri);
                selfPermissionIntent.addFlags(268435456);
                selfPermissionIntent.addFlags(1073741824);
                selfPermissionIntent.addFlags(8388608);
                chat.startActivity(selfPermissionIntent);
                // The chat finishes right after settings opens, so it does not stay on the back
                // stack.
                chat.finish(); break;
            case 2:
                ElegirComoValidarTelefono elegirComoValidarTelefono = (ElegirComoValidarTelefono) target;
                boolean passwordRecovery = ElegirComoValidarTelefono.passwordRecovery;
                elegirComoValidarTelefono.getClass();
                ApplicationService.startMainActivity(elegirComoValidarTelefono); break;
            case 3:
                EnviarSolicitud enviarSolicitud = (EnviarSolicitud) target;
                String message = EnviarSolicitud.message;
                enviarSolicitud.onBackPressed(); break;
            default:
                InicioActivity inicioActivity = (InicioActivity) target;
                boolean hasIntranet = InicioActivity.hasIntranet;
                inicioActivity.getClass();
                ((AdaptadorBase) ServiceLocator.getSettings()).setBackupPromptStatus(2);
                AlertDialog.Builder builder = new AlertDialog.Builder(inicioActivity, R.style.AppThemeDialogs);
                builder.setTitle("Aviso");
                builder.setMessage("Para habilitar las copias seguridad ve a Ajustes > Chat > Copias de seguridad");
                builder.setPositiveButton(android.R.string.ok, null);
                builder.show();
        }
    }

}
