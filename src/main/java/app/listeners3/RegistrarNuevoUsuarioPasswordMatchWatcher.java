/*
 * Validates the confirm-password field of the registration screen as text changes. A mismatch sets
 * an error message on the text input layout and a match clears it. The activity then re-evaluates
 * its register button.
 */
package app.listeners3;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.RegistrarNuevoUsuarioActivity;
import com.google.android.material.textfield.TextInputLayout;

public final class RegistrarNuevoUsuarioPasswordMatchWatcher implements TextWatcher {

    public final RegistrarNuevoUsuarioActivity activity;
    public final EditText passwordText;
    public final EditText confirmText;
    public final TextInputLayout layout;

    public RegistrarNuevoUsuarioPasswordMatchWatcher(RegistrarNuevoUsuarioActivity activity,
                                       EditText password,
                                       EditText confirm,
                                       TextInputLayout layout) {
        this.activity = activity;
        this.passwordText = password;
        this.confirmText = confirm;
        this.layout = layout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // not needed
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // not needed
    }

    @Override
    public void afterTextChanged(Editable s) {
        // check if passwords match and show appropriate error
        if (!passwordText.getText().toString().equals(confirmText.getText().toString())) {
            // The message is read from the activity's string resources on every change.
            RegistrarNuevoUsuarioActivity.setLayoutError(layout, activity.getString(R.string.contraseñasNoCoinciden));
        } else {
            // Passes null in place of a message when the two texts match.
            RegistrarNuevoUsuarioActivity.setLayoutError(layout, null);
        }
        // update the register button state
        RegistrarNuevoUsuarioActivity.updateRegisterButton(activity);
    }
}
