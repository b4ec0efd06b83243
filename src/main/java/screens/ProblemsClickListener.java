package screens;

import android.content.Intent;
import android.view.View;

import com.QuariMex.pulpiandroid.Notificaciones;
import com.QuariMex.pulpiandroid.SolucionesNotificaciones;

/**
 * The description of the notification problems panel in Notificaciones: opens the screen with
 * the solutions (SolucionesNotificaciones).
 */
public final class ProblemsClickListener implements View.OnClickListener {

    public final int kind;
    public final Notificaciones activity;
    public final Notificaciones.SettingsViews views;

    public ProblemsClickListener(int kind, Notificaciones activity, Notificaciones.SettingsViews views) {
        this.kind = kind;
        this.activity = activity;
        this.views = views;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SolucionesNotificaciones.class));
    }
}
