/*
 * Click handler on the home screen that records the menu_notif_probl analytics event and then
 * opens the notification-solutions screen.
 */
package app.listeners3;

import android.content.Intent;
import android.view.View;

import com.QuariMex.pulpiandroid.InicioActivity;
import com.QuariMex.pulpiandroid.SolucionesNotificaciones;

public final class OpenNotifSolutionsListener implements View.OnClickListener {

    public final InicioActivity activity;

    public OpenNotifSolutionsListener(InicioActivity inicioActivity) {
        this.activity = inicioActivity;
    }

    @Override
    public final void onClick(View view) {
        // The event is logged on every click, ahead of starting the screen.
        activity.analyticsTracker.logEvent("menu_notif_probl");
        activity.startActivity(new Intent(activity, SolucionesNotificaciones.class));
    }
}
