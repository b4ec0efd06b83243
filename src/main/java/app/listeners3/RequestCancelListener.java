/*
 * Cancel listener that treats cancelling the dialog like pressing back on the request screen,
 * passing control to its onBackPressed.
 */
package app.listeners3;

import android.content.DialogInterface;

import com.QuariMex.pulpiandroid.EnviarSolicitud;

public final class RequestCancelListener implements DialogInterface.OnCancelListener {

    public final EnviarSolicitud screen;

    public RequestCancelListener(EnviarSolicitud enviarSolicitud) {
        this.screen = enviarSolicitud;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        EnviarSolicitud screen = this.screen;
        String name = EnviarSolicitud.requestId;
        screen.onBackPressed();
    }
}
