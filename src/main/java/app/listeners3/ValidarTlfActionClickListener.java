/*
 * Starts phone verification from ValidarTlfFBAccountKitNuevo. When the static recoverPasswordMode
 * flag is set it starts at once; otherwise it goes through the dialog variant.
 */
package app.listeners3;

import android.view.View;

import com.QuariMex.pulpiandroid.ValidarTlfFBAccountKitNuevo;

public final class ValidarTlfActionClickListener implements View.OnClickListener {
    public final ValidarTlfFBAccountKitNuevo validarActivity;

    public ValidarTlfActionClickListener(ValidarTlfFBAccountKitNuevo validarTlfFBAccountKitNuevo) {
        this.validarActivity = validarTlfFBAccountKitNuevo;
    }

    @Override
    public final void onClick(View view) {
        try {
            if (ValidarTlfFBAccountKitNuevo.recoverPasswordMode) {
                this.validarActivity.startPhoneVerification();
            } else {
                this.validarActivity.startPhoneVerificationWithDialog();
            }
        } catch (Exception e) {
            // Any exception from either start method is printed as a stack trace, and the click
            // then ends without retrying or informing the user.
            e.printStackTrace();
            return;
        }
    }
}
