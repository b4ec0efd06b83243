/*
 * Click handler that opens the system battery optimization settings, reaching the activity through
 * the SolucionesNotificaciones screen held in notificaciones.
 */
package app.listeners3;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;

import com.QuariMex.pulpiandroid.SolucionesNotificaciones;

public final class BatteryOptimizationClickListener implements View.OnClickListener{

    public final SolucionesNotificaciones notificaciones;

    public BatteryOptimizationClickListener(SolucionesNotificaciones solucionesNotificaciones) {
        this.notificaciones = solucionesNotificaciones;
    }

    /**
     * Lanza la actividad de ajustes de optimización de energía de la bateria
     */
    @Override
    public final void onClick(View view) {

        // Any exception, such as no activity handling the intent, is caught and only printed, so
        // the click then has no visible effect.
        try {
            Intent intent = new Intent();
            String packageName = this.notificaciones.activity.getPackageName();
            PowerManager pm = (PowerManager) this.notificaciones.activity.getSystemService(Context.POWER_SERVICE);
            // On API 23 and later the settings list of optimized apps is opened; older versions
            // are given the request action instead.
            if (Build.VERSION.SDK_INT >= 23) {
                intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            } else {
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            }
            notificaciones.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
