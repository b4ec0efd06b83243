/*
 * Click handler that logs a settings event and then opens this app's notification settings.
 */
package app.listeners3;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.QuariMex.pulpiandroid.Notificaciones;
import com.QuariMex.pulpiandroid.SolucionesNotificaciones;

public final class NotificationSettingsClickListener implements View.OnClickListener {

    public final Notificaciones activity;

    public NotificationSettingsClickListener(Notificaciones notificaciones) {
        this.activity = notificaciones;
    }

    @Override
    public void onClick(View view) {
        this.activity.eventLogger.logEvent("sett_notif_sett");
        // The app notification settings action and its package extra exist from API 26, so older
        // devices get the in-app SolucionesNotificaciones screen instead.
        if (Build.VERSION.SDK_INT >= 26) {
            Intent putExtra = new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", this.activity.getPackageName());
            this.activity.startActivityForResult(putExtra, 2);
            return;
        }
        Intent intent = new Intent(this.activity, SolucionesNotificaciones.class);
        this.activity.startActivity(intent);
    }
}
