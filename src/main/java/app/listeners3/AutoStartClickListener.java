/*
 * Click handler that tries to open a vendor security app's auto-start management screen by naming
 * its component explicitly. If that app or screen is absent the platform throws
 * ActivityNotFoundException, and any other launch failure, such as a security refusal, is caught
 * as well; both are only logged, so the click then does nothing visible.
 */
package app.listeners3;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.QuariMex.pulpiandroid.SolucionesNotificaciones;

/**
 * Listener para el intent de activación de autoarranque
 */
public final class AutoStartClickListener implements View.OnClickListener {

    public final SolucionesNotificaciones activity;

    public AutoStartClickListener(SolucionesNotificaciones activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("Settings", "Failed to launch AutoStart Screen ", e);
        } catch (Exception e2) {
            Log.e("Settings", "Failed to launch AutoStart Screen ", e2);
        }
    }
}
