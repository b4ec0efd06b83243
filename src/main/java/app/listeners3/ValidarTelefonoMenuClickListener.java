/*
 * Click handler that shows a popup menu anchored to the clicked view on the ValidarTelefono
 * screen. The menu leads either to email validation or to the login screen.
 */
package app.listeners3;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.LoginActivity;
import com.QuariMex.pulpiandroid.ValidarEmail;
import com.QuariMex.pulpiandroid.ValidarTelefono;

import java.util.Objects;

public final class ValidarTelefonoMenuClickListener implements View.OnClickListener {

    public final ValidarTelefono validarTelefono;

    public ValidarTelefonoMenuClickListener(ValidarTelefono validarTelefono) {
        this.validarTelefono = validarTelefono;
    }

    @Override
    public final void onClick(View v) {
        // requireNonNull makes a missing activity fail here with a NullPointerException, before
        // the menu is built.
        PopupMenu popupMenu = new PopupMenu(Objects.requireNonNull(this.validarTelefono), v);

        popupMenu.getMenuInflater().inflate(R.menu.mas_validacion, popupMenu.getMenu());

        // The second item of the inflated menu is always hidden on this screen.
        popupMenu.getMenu().getItem(1).setVisible(false);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem item) {
                // Returning true marks the click as handled; any id other than these two returns
                // false.
                switch (item.getItemId()) {
                    case R.id.action_validarEmail:
                        // Forwards the screen's recuperandoPassword flag unchanged.
                        ValidarEmail.start(validarTelefono, validarTelefono.recuperandoPassword);
                        return true;
                    case R.id.action_yaSoyUsuario: {
                        LoginActivity.startLoginActivity(validarTelefono);

                        return true;
                    }
                }
                return false;
            }
        });
        popupMenu.show();
    }


}
