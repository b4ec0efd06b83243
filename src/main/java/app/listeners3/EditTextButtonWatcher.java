/*
 * Keeps a button enabled only while a given EditText holds at least one character, rechecking
 * after every edit.
 */
package app.listeners3;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

public final class EditTextButtonWatcher implements TextWatcher {
    public final EditText editText;
    public final Button button;

    public EditTextButtonWatcher(EditText editText, Button button) {
        this.editText = editText;
        this.button = button;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The length is read from the stored field rather than from the editable passed in, so
        // each watcher belongs to one field. Whitespace counts as content.
        if (this.editText.getText().length() > 0) {
            this.button.setEnabled(true);
        } else {
            this.button.setEnabled(false);
        }
    }
}
