/*
 * Re-checks the registration button after every edit of the watched text. Only afterTextChanged
 * acts, passing the stored activity to the static updateRegisterButton; the before-change and
 * on-change callbacks do nothing.
 */
package app.listeners3;

import android.text.Editable;
import android.text.TextWatcher;

import com.QuariMex.pulpiandroid.RegistrarNuevoUsuarioActivity;

/**
 * Tras cada cambio de texto pedimos actualizar el botón de registro
 *
 */
public final class RegistrarNuevoUsuarioRefreshWatcher implements TextWatcher {
    private final RegistrarNuevoUsuarioActivity activity;

    public RegistrarNuevoUsuarioRefreshWatcher(RegistrarNuevoUsuarioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        RegistrarNuevoUsuarioActivity.updateRegisterButton(activity);
    }
}
