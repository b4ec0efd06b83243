/*
 * Click handler that switches from phone validation to the login flow by calling
 * LoginActivity.startLoginActivity with the ValidarTlfFBAccountKitNuevo activity.
 */
package app.listeners3;

import android.view.View;

import com.QuariMex.pulpiandroid.LoginActivity;
import com.QuariMex.pulpiandroid.ValidarTlfFBAccountKitNuevo;

public final class ValidarTlfLoginClickListener implements View.OnClickListener {
    public final ValidarTlfFBAccountKitNuevo validarActivity;

    public ValidarTlfLoginClickListener(ValidarTlfFBAccountKitNuevo validarTlfFBAccountKitNuevo) {
        this.validarActivity = validarTlfFBAccountKitNuevo;
    }

    @Override
    public final void onClick(View view) {
        LoginActivity.startLoginActivity(this.validarActivity);
    }
}
