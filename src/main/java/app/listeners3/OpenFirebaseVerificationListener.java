/*
 * Opens ValidarTelefonoFirebase from the ValidarTlfFBAccountKitNuevo screen and passes the static
 * recoverPasswordMode as the "recuperarPwd" extra. This is the same extra that the SMS option of
 * ValidarTlfOptionsMenuListener sends in recovery mode, and the current screen stays open beneath.
 */
package app.listeners3;

import android.content.Intent;
import android.view.View;

import com.QuariMex.pulpiandroid.ValidarTelefonoFirebase;
import com.QuariMex.pulpiandroid.ValidarTlfFBAccountKitNuevo;

public final class OpenFirebaseVerificationListener implements View.OnClickListener {
    public final ValidarTlfFBAccountKitNuevo validarTlf;


    public OpenFirebaseVerificationListener(ValidarTlfFBAccountKitNuevo validarTlfFBAccountKitNuevo) {
        this.validarTlf = validarTlfFBAccountKitNuevo;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(validarTlf, ValidarTelefonoFirebase.class);
        intent.putExtra("recuperarPwd", ValidarTlfFBAccountKitNuevo.recoverPasswordMode);
        validarTlf.startActivity(intent);
    }
}
