/*
 * Responds to a tap on a notification warning in the contacts screen. Depending on option, it
 * records the time of the tap under one of two preference keys. It then hides the warning and
 * opens the notification problems screen for a result.
 */
package app.listeners3;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;

import model.Contact;
import app.locator.ServiceLocator;
import app.ui.AdaptadorBase;
import com.QuariMex.pulpiandroid.Contactos;
import com.QuariMex.pulpiandroid.NotificacionesProblemas;

import java.util.ArrayList;

public final class NotificationWarningClickListener implements View.OnClickListener {
    public final Contactos contactos;

    public final int option;

    public final LinearLayout warningLayout;

    @Override
    public void onClick(View v) {
        Contactos contactos = this.contactos;
        int selectedOption = option;
        View warningLayout = this.warningLayout;
        ArrayList<Contact> contactList = Contactos.preselectedContacts;
        contactos.getClass();

        // Options 0 and 1 each write their own key; any other option writes nothing but still
        // hides the layout and opens the screen.
        if (selectedOption == 0) {
            ((AdaptadorBase) ServiceLocator.getSettings()).getClass();
            SharedPreferences.Editor editor = AdaptadorBase.edit(AdaptadorBase.getSharedPreferences());
            // The time is stored as whole seconds since the epoch, e.g. 12345 ms gives 12; apply()
            // writes asynchronously.
            editor.putLong("avisoNotificacionesSinSonido", System.currentTimeMillis() / 1000);
            editor.apply();
        } else if (selectedOption == 1) {
            ((AdaptadorBase) ServiceLocator.getSettings()).getClass();
            SharedPreferences.Editor editor2 = AdaptadorBase.edit(AdaptadorBase.getSharedPreferences());
            editor2.putLong("avisoNotificacionesSinNivelAlto", System.currentTimeMillis() / 1000);
            editor2.apply();
        }

        warningLayout.setVisibility(View.GONE);
        Intent intent = new Intent(contactos, NotificacionesProblemas.class);
        // The result comes back to the contacts activity tagged with request code 105.
        contactos.startActivityForResult(intent, 105);
    }

    public NotificationWarningClickListener(Contactos contactos, int option, LinearLayout warningLayout) {
        this.contactos = contactos;
        this.option = option;
        this.warningLayout = warningLayout;
    }
}
