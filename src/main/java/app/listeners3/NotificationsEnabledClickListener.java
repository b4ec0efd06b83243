package app.listeners3;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.SolucionesNotificaciones;

import androidx.core.app.NotificationManagerCompat;

public final class NotificationsEnabledClickListener implements View.OnClickListener {

    public final SolucionesNotificaciones activity;

    public NotificationsEnabledClickListener(SolucionesNotificaciones activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // If notifications are already enabled, a short toast is shown and nothing opens.
        // Otherwise this app's notification settings open, and a failure to start them is only
        // printed.
        if (NotificationManagerCompat.from(this.activity).areNotificationsEnabled()) {
            Toast.makeText(this.activity, R.string.notificacionesActivadas, 0).show();
            return;
        }
        try {
            Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", this.activity.getPackageName());
            intent.putExtra("app_package", this.activity.getPackageName());
            intent.putExtra("app_uid", this.activity.getApplicationInfo().uid);
            this.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
