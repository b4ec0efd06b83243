/*
 * Clears the login screen's centroCode on every text change of the watched field. A centre chosen
 * earlier is dropped as soon as the text is edited, and login is refused until a code is set
 * again.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.QuariMex.ieduca.LoginIEducaActivity;

public final class LoginTextWatcher implements TextWatcher {
    public final LoginIEducaActivity activity;

    public LoginTextWatcher(final LoginIEducaActivity mActivity) {
        this.activity = mActivity;
    }

    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // An empty string, not null, is stored; the checks in ActionClickListener and
        // LoginFocusListener treat both as meaning no code.
        this.activity.centroCode = "";
    }

    public final void afterTextChanged(final Editable s) {
    }
}
