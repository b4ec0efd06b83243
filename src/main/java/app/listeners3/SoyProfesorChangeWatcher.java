/*
 * Text watcher that asks SoyProfesor to update its verify button after every edit of the field it
 * is attached to. Only afterTextChanged acts, because the check needs the finished text.
 */
package app.listeners3;

import android.text.Editable;
import android.text.TextWatcher;

import com.QuariMex.pulpiandroid.SoyProfesor;

public final class SoyProfesorChangeWatcher implements TextWatcher {
    public final SoyProfesor soyProfesor;

    public SoyProfesorChangeWatcher(SoyProfesor soyProfesor) {
        this.soyProfesor = soyProfesor;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        SoyProfesor.updateVerifyButton(this.soyProfesor);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
