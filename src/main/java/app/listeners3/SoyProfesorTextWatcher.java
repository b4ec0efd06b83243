/*
 * Text watcher that calls SoyProfesor.updateVerifyButton for its profesor after every change is
 * applied; the before and during callbacks are deliberately empty.
 */
package app.listeners3;

import android.text.Editable;
import android.text.TextWatcher;

import com.QuariMex.pulpiandroid.SoyProfesor;

public final class SoyProfesorTextWatcher implements TextWatcher {
    public final SoyProfesor profesor;

    public SoyProfesorTextWatcher(SoyProfesor profesor) {
        this.profesor = profesor;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        SoyProfesor.updateVerifyButton(this.profesor);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
