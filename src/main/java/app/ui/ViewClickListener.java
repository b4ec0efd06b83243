/*
 * A click handler whose fields mean different things by kind. Kind 0 hides the soft keyboard for
 * an EditText and hides a RelativeLayout. Any other kind reads the checked row of the country list
 * in EnviarSolicitud, stores that index and its Country on the screen, shows the name and
 * dismisses the dialog.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.QuariMex.pulpiandroid.EnviarSolicitud;

import model.Country;

import java.util.ArrayList;

/**
 * A generic {@link android.view.View.OnClickListener} meant to perform simple
 * actions for basic UI tasks.
 */
public final class ViewClickListener implements View.OnClickListener {

    public final int kind;
    public final Object owner, content;
    public final KeyEvent.Callback layout;

    public ViewClickListener(
            Object o1, Object o2, KeyEvent.Callback o3, int k) {
        super();

        kind = k;
        owner = o1;
        content = o2;
        layout = o3;
    }

    @Override
    public void onClick(View v) {

        switch (kind) {
            case 0: { // Operation: Hide Keyboard

                InputMethodManager imm = (InputMethodManager)owner;
                EditText tv = (EditText)content;
                RelativeLayout rl = (RelativeLayout)layout;

                imm.hideSoftInputFromWindow(tv.getWindowToken(), 0);
                rl.setVisibility(View.GONE);
                return;
            }
            default: {  // Operation: Select country

                EnviarSolicitud solicitud = (EnviarSolicitud)owner;
                ArrayList<Country> paises = (ArrayList<Country>) content;
                AlertDialog dilog = (AlertDialog)layout;

                // getCheckedItemPosition returns -1 when nothing is checked, and then the earlier
                // paisSeleccionado is kept. Confirming without a choice therefore shows the last
                // country again, and paisSeleccionado must be a valid index into paises or get
                // throws.
                int position = solicitud.listaPaises.getCheckedItemPosition();
                if(position != -1)
                    solicitud.paisSeleccionado = position;

                solicitud.pais = paises.get(solicitud.paisSeleccionado);

                solicitud.tvPais.setText(solicitud.pais.name);
                dilog.dismiss();
            }
        }
    }
}
