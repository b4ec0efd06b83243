/*
 * Clears the error on the activity's etUserLayout after the watched text changes, by passing null
 * to the static setLayoutError. The edited text is ignored, so the same layout is cleared
 * whichever field this watcher is attached to.
 */
package app.listeners3;

import android.text.Editable;
import android.text.TextWatcher;

import com.QuariMex.pulpiandroid.RegistrarNuevoUsuarioActivity;

/**
 * Textwatcher que quita el error del campo al cambiar su texto.
 *
 */
public final class RegistrarNuevoUsuarioTextWatcher implements TextWatcher {
    private final RegistrarNuevoUsuarioActivity activity;

    public RegistrarNuevoUsuarioTextWatcher(RegistrarNuevoUsuarioActivity activity) {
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
        RegistrarNuevoUsuarioActivity.setLayoutError(activity.etUserLayout, null);
    }
}
