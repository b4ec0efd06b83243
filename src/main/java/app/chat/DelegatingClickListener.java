/*
 * Single click listener that picks a behaviour by kind and casts first and second to the objects
 * that behaviour needs. Kind 0 opens GaleriaFotos for a file, 1 opens HistoricoIncidencias for a
 * contact, 2 applies a country picked in a dialog, 3 toggles a button and a text view together,
 * and any other kind runs a SettingsViewsUpdater on the UI thread. Target screens get their data
 * through static fields written just before startActivity.
 */
package app.chat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.QuariMex.pulpiandroid.ContactosEditar;
import com.QuariMex.pulpiandroid.EditarPaisActivity;
import com.QuariMex.pulpiandroid.ElegirComoValidarTelefono;
import com.QuariMex.pulpiandroid.GaleriaFotos;
import com.QuariMex.pulpiandroid.HistoricoIncidencias;
import com.QuariMex.pulpiandroid.Notificaciones;
import com.QuariMex.pulpiandroid.SettingsViewsUpdater;

import java.io.File;

import app.callbacks.AuthProvider;
import app.listeners3.EditarPaisErrorCallback;
import app.locator.ServiceLocator;
import model.Contact;
import model.Country;
import app.session.SessionManager;

public final class DelegatingClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; first and second must match that branch's casts, or a
     * ClassCastException is thrown.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public DelegatingClickListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        int i = kind;
        if (i == 0) {
            ChatItemBase itemBase = (ChatItemBase) first;
            File file = (File) second;
            Intent intent = new Intent();
            // The path reaches GaleriaFotos only through this static field, because the intent
            // carries no extras.
            GaleriaFotos.imagePath = file.getAbsolutePath();
            intent.setClass(itemBase.context, GaleriaFotos.class);
            itemBase.context.startActivity(intent);
        } else if (i == 1) {
            Context context = (ContactosEditar) first;
            Contact contact = (Contact) second;
            Contact selectedContact = ContactosEditar.currentContact;
            Intent intent2 = new Intent(context, HistoricoIncidencias.class);
            // The contact's id goes as the providerId extra, while the whole Contact is handed
            // over through a static field.
            intent2.putExtra("providerId", contact.id);
            HistoricoIncidencias.contact = contact;
            context.startActivity(intent2);
        } else if (i == 2) {
            EditarPaisActivity editarPaisActivity = (EditarPaisActivity) first;
            Dialog dialog = (AlertDialog) second;
            int checkedItemPosition = editarPaisActivity.countryList.getCheckedItemPosition();
            // -1 means no row is checked, so the previous selectedIndex is kept.
            if (checkedItemPosition != -1) {
                editarPaisActivity.selectedIndex = checkedItemPosition;
            }
            editarPaisActivity.selectedCountry = editarPaisActivity.countries.get(editarPaisActivity.selectedIndex);
            editarPaisActivity.countryNameView.setText(editarPaisActivity.selectedCountry.name);
            if (!editarPaisActivity.selectedCountry.askAreaCode) {
                editarPaisActivity.areaCodeEnabled = false;
                // 8 is View.GONE: for a country without an area code, the area layout is hidden
                // and the country is saved at once with a null area code.
                editarPaisActivity.areaLayout.setVisibility(8);
                AuthProvider authProvider = ServiceLocator.getAuthProvider();
                Country pais = editarPaisActivity.selectedCountry;
                EditarPaisErrorCallback editarPaisErrorCallback = new EditarPaisErrorCallback(editarPaisActivity);
                ((SessionManager) authProvider).updateCountry(pais, null, editarPaisErrorCallback);
            } else {
                editarPaisActivity.areaCodeEnabled = true;
                // When an area code is needed, the send button is disabled and the area layout is
                // shown (0 is View.VISIBLE).
                editarPaisActivity.sendButton.setEnabled(false);
                editarPaisActivity.areaLayout.setVisibility(0);
            }
            dialog.dismiss();
        } else if (i != 3) {
            Notificaciones notificaciones = (Notificaciones) first;
            Notificaciones.SettingsViews settingsViews = (Notificaciones.SettingsViews) second;
            int defaultValue = Notificaciones.DEFAULT_VALUE;
            notificaciones.runOnUiThread(new SettingsViewsUpdater(settingsViews));
        } else {
            Button button = (Button) first;
            TextView textView = (TextView) second;
            boolean passwordRecovery = ElegirComoValidarTelefono.passwordRecovery;
            // The toggle is keyed on the button alone. If the button is GONE, both views become
            // visible; otherwise both are hidden, so the text view follows the button.
            if (button.getVisibility() == 8) {
                button.setVisibility(0);
                textView.setVisibility(0);
                return;
            }
            button.setVisibility(8);
            textView.setVisibility(8);
        }
    }
}
