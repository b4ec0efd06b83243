package app.listeners3;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

/**
 * TextWatcher simple que habilita un botón cuando el texto cambia
 */
public final class EnableButtonWatcher implements TextWatcher {

    public final Button button;

    /**
     * Crea un watcher que habilita el botón especificado cuando el texto cambia
     * @param button El botón a habilitar
     */
    public EnableButtonWatcher(Button button) {
        this.button = button;
    }

    /**
     * Any edit enables the button. Nothing here disables it again, even if the text becomes empty.
     */
    public void afterTextChanged(Editable editable) {
        this.button.setEnabled(true);
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
