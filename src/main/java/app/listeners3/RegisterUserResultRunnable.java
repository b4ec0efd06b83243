/*
 * Applies a nickname-taken flag on the registration screen. A taken nickname puts an error on the
 * user field, and a free one clears it. In both cases the register button state is refreshed
 * afterwards.
 */
package app.listeners3;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.RegistrarNuevoUsuarioActivity;

public final class RegisterUserResultRunnable implements Runnable {
    public final RegistrarNuevoUsuarioActivity activity;
    public final Boolean nickTaken;

    public RegisterUserResultRunnable(RegistrarNuevoUsuarioActivity activity, Boolean nicknameTaken) {
        this.activity = activity;
        nickTaken = nicknameTaken;
    }

    @Override
    public final void run() {
        // A null flag would throw here while unboxing.
        if (nickTaken) {
            RegistrarNuevoUsuarioActivity activity = this.activity;
            RegistrarNuevoUsuarioActivity.setLayoutError
                    (activity.etUserLayout, activity.getString(R.string.textoErrorNickOcupado));
        } else {
            RegistrarNuevoUsuarioActivity.setLayoutError(activity.etUserLayout, null);
        }
        RegistrarNuevoUsuarioActivity.updateRegisterButton(activity);
    }
}
