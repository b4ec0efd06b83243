/*
 * TextWatcher for CambiarPwd that, after every edit, compares the new password and confirmation
 * fields and shows a red mismatch message or a green match message. It reads both fields each
 * time, so the same instance can watch either one.
 */
package app.listeners3;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.CambiarPwd;

/**
 * TextWatcher para comprobar si las contraseñas coinciden
 */
public final class PasswordMatchWatcher implements TextWatcher {

    public final CambiarPwd activity;
    public final EditText newPasswordInput;
    public final EditText confirmInput;

    public PasswordMatchWatcher(CambiarPwd activity, EditText newPasswordInput, EditText confirmInput) {
        this.activity = activity;
        this.newPasswordInput = newPasswordInput;
        this.confirmInput = confirmInput;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        TextView noCoincidenTXT = this.activity.findViewById(R.id.recuperarPwdNoCoinciden);
        // compareTo is exact and case-sensitive, so abc and ABC count as different.
        if (this.newPasswordInput.getText().toString().compareTo(this.confirmInput.getText().toString()) != 0) {
            noCoincidenTXT.setText(R.string.PwdNoCoinciden);
            noCoincidenTXT.setTextColor(this.activity.getResources().getColor(R.color.Rojo));
            noCoincidenTXT.setVisibility(0);
        } else {
            noCoincidenTXT.setText(R.string.PwdCoinciden);
            noCoincidenTXT.setTextColor(this.activity.getResources().getColor(R.color.Verde));
            noCoincidenTXT.setVisibility(0);
        }
        // An empty confirmation hides the message whatever the comparison said. For example, new
        // abc with an empty confirmation first sets the mismatch text, then hides it.
        if (this.confirmInput.getText().toString().length() == 0) {
            noCoincidenTXT.setVisibility(8);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
