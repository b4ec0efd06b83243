package handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.QuariMex.mensajeros.WebsMensajeros;
import com.QuariMex.pulpiandroid.AjustesChat;
import com.QuariMex.pulpiandroid.Ayuda;
import com.QuariMex.pulpiandroid.BackupActivity;
import com.QuariMex.pulpiandroid.ElegirComoValidarTelefono;
import com.QuariMex.pulpiandroid.Notificaciones;
import com.QuariMex.pulpiandroid.NotificacionesProblemas;
import com.QuariMex.pulpiandroid.Perfil;
import com.QuariMex.pulpiandroid.SeleccionMetodoRegistro;
import com.QuariMex.pulpiandroid.ServiciosInteresAbanca;

/**
 * Click listener shared by several screens. The code picks the action, and each code expects the
 * activity of one screen; any other activity throws ClassCastException.
 */
public final class ActivityClickListener implements View.OnClickListener {

    public final Activity activity;
    public final int code;

    public ActivityClickListener(Activity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onClick(View v) {
        switch (code) {
            case 0: {
                // "Qué hacemos" panel of the same screen
                WebsMensajeros webs = (WebsMensajeros) activity;
                Intent intent = new Intent(webs, WebsMensajeros.class);
                intent.putExtra("pantalla", "queHacemos");
                webs.startActivity(intent);
                break;
            }
            case 2: {
                // Copias de seguridad
                AjustesChat ajustesChat = (AjustesChat) activity;
                ajustesChat.startActivity(new Intent(ajustesChat, BackupActivity.class));
                break;
            }
            case 5: {
                // Omitir: asks before leaving the phone validation
                ((ElegirComoValidarTelefono) activity).showSkipValidationDialog();
                break;
            }
            case 7: {
                // Restablecer: every notification option back on, with the app's own sound. The
                // switches' listener saves each change.
                Notificaciones notificaciones = (Notificaciones) activity;
                Notificaciones.SettingsViews views = notificaciones.getSettingsViews();
                views.notificationsSwitch.setChecked(true);
                views.soundSwitch.setChecked(true);
                views.vibrateSwitch.setChecked(true);
                views.previewSwitch.setChecked(true);
                views.soundPickerSwitch.setChecked(true);
                break;
            }
            case 8: {
                // The system notification settings of the app; request 1 rechecks the channel on
                // return.
                NotificacionesProblemas problemas = (NotificacionesProblemas) activity;
                Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                        .putExtra("android.provider.extra.APP_PACKAGE", problemas.getPackageName());
                problemas.startActivityForResult(intent, 1);
                break;
            }
            case 9: {
                // The state field is edited in place: it takes the focus and the keyboard opens.
                Perfil perfil = (Perfil) activity;
                showKeyboard(perfil, v);
                break;
            }
            case 11: {
                // The conditions the registration switch accepts
                SeleccionMetodoRegistro registro = (SeleccionMetodoRegistro) activity;
                Ayuda.openHelp(registro, "https://app.example/condiciones-de-servicio/");
                break;
            }
            default: {
                // Subastas
                ServiciosInteresAbanca servicios = (ServiciosInteresAbanca) activity;
                Ayuda.openHelp(servicios, "https://www.bank.example/es/empresas/agro/subastas/");
                break;
            }
        }
    }

    public static void showKeyboard(Activity activity, View field) {
        field.requestFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
