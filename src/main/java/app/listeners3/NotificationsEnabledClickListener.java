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
        // Otherwise the notification listener settings open, and a failure to start them is only
        // printed.
        if (NotificationManagerCompat.from(this.activity).areNotificationsEnabled()) {
            Toast.makeText(this.activity, R.string.notificacionesActivadas, 0).show();
            return;
        }
        try {
            this.activity.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
