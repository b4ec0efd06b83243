/*
 * Dialog button handler for the request screen whose action code picks the outcome. With 0 it
 * sends the user to this app's system details page, where permissions can be changed, and then
 * closes the screen; any other code only closes the screen.
 */
package app.listeners3;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.QuariMex.pulpiandroid.EnviarSolicitud;

import app.util.StringUtils2;

public final class PermissionSettingsListener implements DialogInterface.OnClickListener {
    public final int action;
    public final EnviarSolicitud request;

    public PermissionSettingsListener(EnviarSolicitud enviarSolicitud, int action) {
        this.action = action;
        this.request = enviarSolicitud;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (action) {
            case 0:
                EnviarSolicitud solicitud = this.request;
                String name = EnviarSolicitud.requestId;
                solicitud.getClass();
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory("android.intent.category.DEFAULT");
                // The details-settings action identifies the app from a package: URI, built here
                // from this app's own package name.
                intent.setData(Uri.parse(StringUtils2.newBuilder("package:").append(solicitud.getPackageName()).toString()));
                // Three launch flags are added before the settings screen is started.
                intent.addFlags(268435456);
                intent.addFlags(1073741824);
                intent.addFlags(8388608);
                solicitud.startActivity(intent);
                // Finishing right after the launch removes the request screen from the back stack.
                solicitud.finish();
                break;
            default:
                Activity activity = this.request;
                String str = EnviarSolicitud.requestId;
                activity.finish();
                break;
        }
    }
}
