/*
 * Routes taps on the Ajustes settings list by position. Each position from 0 to 9 logs a named
 * event through the activity's settingsHelper, except position 8, and then opens the matching
 * screen or dialog. On SDK 26 and above, position 2 first checks for external storage write
 * permission before opening Notificaciones. If the permission is missing, it either shows an
 * explanation dialog whose dismissal makes the request, or makes the request directly; both use
 * request code 110. Any position outside 0 to 9 does nothing.
 */
package app.listeners3;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.Acerca_de;
import com.QuariMex.pulpiandroid.Ajustes;
import com.QuariMex.pulpiandroid.AjustesChat;
import com.QuariMex.pulpiandroid.Ayuda;
import com.QuariMex.pulpiandroid.Contactos;
import com.QuariMex.pulpiandroid.Cuentas;
import com.QuariMex.pulpiandroid.ServiciosEmpresa;
import com.QuariMex.pulpiandroid.Notificaciones;
import com.QuariMex.pulpiandroid.Perfil;
import com.QuariMex.pulpiandroid.Privacidad;

public final class AjustesItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The owning activity serves as the Context for every Intent, as the starter of each screen,
     * and as the holder of settingsHelper.
     */
    public final Ajustes ajustes;

    public AjustesItemClickListener(Ajustes ajustes) {
        this.ajustes = ajustes;
    }

    /**
     * Only the position i decides the action; the adapter, view and row id are never read. Each
     * case returns right after its action, so one tap starts at most one screen.
     */
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        Intent intent;
        switch (i) {
            case 0:
                this.ajustes.settingsHelper.logEvent("sett_profile");
                intent = new Intent(this.ajustes, Perfil.class);
                this.ajustes.startActivity(intent);
                return;
            case 1:
                this.ajustes.settingsHelper.logEvent("sett_accounts");
                intent = new Intent(this.ajustes, Cuentas.class);
                this.ajustes.startActivity(intent);
                return;
            case 2:
                this.ajustes.settingsHelper.logEvent("sett_notifications");
                // On SDK 26 and above, Notificaciones opens only if write access to external
                // storage is already held; below 26 it opens at once.
                if (Build.VERSION.SDK_INT >= 26) {
                    Ajustes ajustes = this.ajustes;
                    if (Build.VERSION.SDK_INT >= 23) {
                        // checkSelfPermission returns PERMISSION_GRANTED (0) when the permission
                        // is held. Any other value means it is missing, and this tap ends with a
                        // request instead of opening the screen.
                        if (ContextCompat.checkSelfPermission(ajustes, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                            // When the system says a rationale should be shown, the explanation
                            // dialog comes first and its dismiss listener sends the request;
                            // otherwise the request goes out immediately.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(ajustes, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(ajustes);
                                builder.setTitle((int) R.string.tituloAccesoAlmacenamiento);
                                builder.setMessage((int) R.string.explicacionSonidoAlmacenamiento);
                                builder.setPositiveButton(17039370, null);
                                // The request is tied to dismissal, so it fires however the dialog
                                // closes, including through the positive button, which has a null
                                // listener.
                                builder.setOnDismissListener(new AjustesStoragePermissionDismissListener(ajustes)).create().show();
                            } else {
                                // Request code 110 is the same one
                                // AjustesStoragePermissionDismissListener uses, so a result from
                                // either path carries the same code.
                                ActivityCompat.requestPermissions(ajustes, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 110);
                            }
                        } else {
                            ajustes.startActivity(new Intent(ajustes, Notificaciones.class));
                        }
                    } else {
                        ajustes.startActivity(new Intent(ajustes, Notificaciones.class));
                    }
                } else {
                    intent = new Intent(this.ajustes, Notificaciones.class);
                    this.ajustes.startActivity(intent);
                }
                return;
            case 3:
                this.ajustes.settingsHelper.logEvent("sett_chat");
                intent = new Intent(this.ajustes, AjustesChat.class);
                this.ajustes.startActivity(intent);
                return;
            case 4:
                this.ajustes.settingsHelper.logEvent("sett_help");
                // The help address goes into a static field of Ayuda rather than into the Intent.
                // It is set before startActivity so the value is in place when the new screen
                // starts.
                Ayuda.helpUrl = "https://support.example/contact/";
                intent = new Intent(this.ajustes, Ayuda.class);
                this.ajustes.startActivity(intent);
                return;
            case 5:
                this.ajustes.settingsHelper.logEvent("sett_about");
                intent = new Intent(this.ajustes, Acerca_de.class);
                this.ajustes.startActivity(intent);
                return;
            case 6:
                this.ajustes.settingsHelper.logEvent("sett_rateus");
                // No new screen is started here; the rating dialog is shown over the settings
                // screen itself.
                ApplicationService.showRatingDialog(this.ajustes);
                return;
            case 7:
                this.ajustes.settingsHelper.logEvent("sett_privacy");
                intent = new Intent(this.ajustes, Privacidad.class);
                this.ajustes.startActivity(intent);
                return;
            case 8:
                // This is the only case that logs no event. Contactos is opened with the boolean
                // extra soloBloqueados set to true.
                intent = new Intent();
                intent.setClass(this.ajustes, Contactos.class);
                intent.putExtra("soloBloqueados", true);
                this.ajustes.startActivity(intent);
                return;
            case 9:
                this.ajustes.settingsHelper.logEvent("sett_comp");
                intent = new Intent(this.ajustes, ServiciosEmpresa.class);
                this.ajustes.startActivity(intent);
                return;
            // Negative positions and positions above 9 end here with no action.
            default:
                return;
        }
    }
}
