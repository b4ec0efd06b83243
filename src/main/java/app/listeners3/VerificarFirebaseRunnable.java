package app.listeners3;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.pulpiandroid.MostrarUsuarioEncontradoActivity;
import com.QuariMex.pulpiandroid.RegistrarNuevoUsuarioActivity;
import com.QuariMex.pulpiandroid.VerificarTelefonoFirebase;

import app.model.UserData;

/**
 * After the phone is verified with no session yet: a user found under that phone is shown,
 * otherwise registration starts with the phone. The verification screen then finishes.
 */
public final class VerificarFirebaseRunnable implements Runnable {
    public final VerificarFirebaseCallback owner;
    public final UserData user;

    public VerificarFirebaseRunnable(VerificarFirebaseCallback owner, UserData user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public final void run() {
        VerificarTelefonoFirebase activity = this.owner.activity;
        ApplicationService.dismissDialog(activity.progressDialog);
        if (this.user != null) {
            MostrarUsuarioEncontradoActivity.launch(activity, this.user, activity.phoneNumber);
        } else {
            RegistrarNuevoUsuarioActivity.launch(activity, activity.phoneNumber, null);
        }
        activity.finish();
    }
}
