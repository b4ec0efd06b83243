package actions;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.QuariMex.mensajeros.WebsMensajeros;
import com.QuariMex.navarra.LoginNavarraActivity;
import com.QuariMex.pulpiandroid.Ayuda;
import com.QuariMex.pulpiandroid.Contactos;
import com.QuariMex.pulpiandroid.EditarGrupos;
import com.QuariMex.pulpiandroid.Notificaciones;
import com.QuariMex.pulpiandroid.NotificacionesProblemas;
import com.QuariMex.pulpiandroid.Perfil;
import com.QuariMex.pulpiandroid.ValidarEmail;
import com.QuariMex.redsenior.ClubRedSenior;

import handlers.ActivityClickListener;

/**
 * Click listener shared by several screens. The code picks the action, and each code expects the
 * activity of one screen; any other activity throws ClassCastException.
 */
public final class AdminPickerListener implements View.OnClickListener {

    public final Activity activity;
    public final int code;

    public AdminPickerListener(Activity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onClick(View v) {
        switch (code) {
            case 0: {
                // "Quiénes somos" panel of the same screen
                WebsMensajeros webs = (WebsMensajeros) activity;
                Intent intent = new Intent(webs, WebsMensajeros.class);
                intent.putExtra("pantalla", "quienesSomos");
                webs.startActivity(intent);
                break;
            }
            case 1: {
                // Contraseña olvidada
                LoginNavarraActivity login = (LoginNavarraActivity) activity;
                Ayuda.openHelp(login, "https://educages.navarra.es/Educa/public/trUSRPasswordResetSolicitud");
                break;
            }
            case 2: {
                // Cambiar administrador, staying in the group
                ((EditarGrupos) activity).showChangeAdminDialog(0);
                break;
            }
            case 4: {
                // Problems with the notification channel; request 1 rechecks it on return.
                Notificaciones notificaciones = (Notificaciones) activity;
                notificaciones.startActivityForResult(new Intent(notificaciones, NotificacionesProblemas.class), 1);
                break;
            }
            case 5: {
                // The name field is edited in place: it takes the focus and the keyboard opens.
                ActivityClickListener.showKeyboard((Perfil) activity, v);
                break;
            }
            case 6: {
                // Registro con correo
                ValidarEmail.start(activity, false);
                break;
            }
            default: {
                // Prueba de productos: the community's chats
                ClubRedSenior club = (ClubRedSenior) activity;
                Intent intent = new Intent(club, Contactos.class);
                intent.putExtra("from", "clubred");
                club.startActivity(intent);
                break;
            }
        }
    }
}
