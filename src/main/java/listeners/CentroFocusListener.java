package listeners;

import android.view.View;

import com.QuariMex.pulpiandroid.SoyProfesor;

/**
 * The centre field of SoyProfesor, as LoginFocusListener is for the login screen: the centre
 * "tokapp" is taken as chosen even when it was typed rather than picked from the list.
 */
public final class CentroFocusListener implements View.OnFocusChangeListener {
    public final SoyProfesor activity;

    public CentroFocusListener(SoyProfesor activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if ((activity.token == null || activity.token.equals(""))
                && activity.centroInput.getText().toString().equals("tokapp")) {
            activity.token = "tokapp";
        }
    }
}
