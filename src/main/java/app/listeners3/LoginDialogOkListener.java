/*
 * Runs when a login dialog's OK button is clicked. It refreshes connectivity, opens the contacts
 * screen tagged with FROM=login, and then finishes the login activity.
 */
package app.listeners3;

import android.content.DialogInterface;
import android.content.Intent;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.pulpiandroid.Contactos;
import com.QuariMex.pulpiandroid.LoginActivity;

public final class LoginDialogOkListener implements DialogInterface.OnClickListener {
    public final LoginActivity loginActivity;

    public LoginDialogOkListener(LoginActivity activity) {
        loginActivity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ApplicationService.refreshConnectivity(loginActivity);
        Intent intent = new Intent();
        intent.setClass(loginActivity, Contactos.class);
        intent.putExtra("FROM", "login");
        // The flags are given as one combined value, so any edit must keep every bit that is still
        // needed.
        intent.addFlags(335577088);
        loginActivity.startActivity(intent);
        // Finishing after starting the new screen keeps the login screen off the back stack.
        loginActivity.finish();
    }
}
