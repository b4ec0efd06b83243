/*
 * Runs on the UI thread after phone verification, closing the wait dialog and routing the user. On
 * error it only shows a communication-error toast. On success it shows a confirmation toast,
 * clears SessionManager.loggedIn, and picks one destination from static flags checked in order.
 * The destinations are the main activity when profile validation started, back to contacts after
 * clearing the stored unvalidated phone, the accounts screen, or profile completion.
 */
package app.listeners3;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import app.locator.ServiceLocator;
import app.session.SessionManager;
import app.ui.AdaptadorBase;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.CompletarPerfilUsuario;
import com.QuariMex.pulpiandroid.Contactos;
import com.QuariMex.pulpiandroid.Cuentas;

public final class TelefonoValidadoRunnable implements Runnable {

    public final VerificarTelefonoResultListener owner;
    public final Exception error;

    public TelefonoValidadoRunnable(VerificarTelefonoResultListener owner, Exception error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public final void run() {
        ApplicationService.dismissDialog(this.owner.firebase.progressDialog);
        if (this.error == null) {
            Context context = this.owner.firebase;
            Toast.makeText(context, context.getText(R.string.textoValidamosTelefono), Toast.LENGTH_LONG).show();

            SessionManager.loggedIn = false;

            // Order matters: when several flags are set, the first true one decides. For example,
            // with both Contactos.awaitingPhone and Cuentas.tlfValidacionPendiente set, the
            // contacts branch runs. This main-activity branch does not finish the verification
            // screen.
            if (CompletarPerfilUsuario.phoneValidationStarted) {
                ApplicationService.startMainActivity(this.owner.firebase);
            } else if (Contactos.awaitingPhone) {
                AdaptadorBase instance = (AdaptadorBase) ServiceLocator.adaptadorBase();
                SharedPreferences.Editor editor = AdaptadorBase.editor(AdaptadorBase.preferences());
                // Writing an empty string under "telefonoSinValidar" clears the pending phone, and
                // apply saves it asynchronously.
                editor.putString("telefonoSinValidar", "");
                editor.apply();
                this.owner.firebase.finish();
            } else if (Cuentas.tlfValidacionPendiente) {
                this.owner.firebase.startActivity(new Intent(this.owner.firebase, Cuentas.class));
                this.owner.firebase.finish();
            } else {
                this.owner.firebase.startActivity(new Intent(this.owner.firebase, CompletarPerfilUsuario.class));
                this.owner.firebase.finish();
            }
        } else {
            Context context = this.owner.firebase;
            Toast.makeText(context, context.getText(R.string.errorComunicacionServidor), Toast.LENGTH_LONG).show();
        }
    }
}
