/*
 * Dialog button handler on the password-change screen. It calls
 * ApplicationService.refreshConnectivity, restarts the contacts screen marked as coming from
 * login, and finishes the current screen.
 */
package app.listeners3;

import android.content.DialogInterface;
import android.content.Intent;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.pulpiandroid.CambiarPwd;
import com.QuariMex.pulpiandroid.Contactos;

public final class LogoutListener implements DialogInterface.OnClickListener {
    public final CambiarPwd activity;

    public LogoutListener(CambiarPwd cambiarPwd) {
        this.activity = cambiarPwd;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ApplicationService.refreshConnectivity(activity);
        Intent intent = new Intent();
        intent.setClass(activity, Contactos.class);
        intent.putExtra("FROM", "login");
        // The launch flags are set on the Intent before starting it; finishing afterwards removes
        // the password screen as well.
        intent.addFlags(335577088);
        activity.startActivity(intent);
        activity.finish();
    }
}
