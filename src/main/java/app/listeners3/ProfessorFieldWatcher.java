/*
 * Watches a text field on the SoyProfesor screen. Any edit clears the stored token and hides
 * centroNoExisteText, so an earlier check result is not kept once the text changes. Only
 * onTextChanged does anything; the other two callbacks are empty.
 */
package app.listeners3;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.QuariMex.pulpiandroid.SoyProfesor;

public final class ProfessorFieldWatcher implements TextWatcher {
    public final SoyProfesor professorScreen;

    public ProfessorFieldWatcher(SoyProfesor profesor) {
        professorScreen = profesor;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        SoyProfesor professorScreen = this.professorScreen;
        professorScreen.token = "";
        professorScreen.centroNoExisteText.setVisibility(View.GONE);
    }
}
