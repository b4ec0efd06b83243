/*
 * Restores the privacy defaults. It logs an event, sets the three flags in the settings object to
 * true and checks the three matching toggles. It then marks the changes as unsaved and shows a
 * confirmation toast.
 */
package com.QuariMex.pulpiandroid;

import android.view.View;
import android.widget.Toast;

import com.QuariMex.ieduca.R;

public final class PrivacyDefaultClickListener implements View.OnClickListener {

    public final Privacidad privacidad;

    public PrivacyDefaultClickListener(Privacidad privacidad) {
        this.privacidad = privacidad;
    }

    @Override
    public final void onClick(View view) {
        this.privacidad.tracker.logEvent("sett_privacy_default");
        Privacidad privacidad = this.privacidad;
        app.model.UserData settings = privacidad.settings;
        settings.publicId = true;
        settings.discoverable = true;
        settings.additionalPrivacyEnabled = true;
        privacidad.getViews().idToggle.setChecked(true);
        this.privacidad.getViews().numberToggle.setChecked(true);
        this.privacidad.getViews().thirdToggle.setChecked(true);
        // Nothing is persisted here; only the in-memory settings and the unsavedChanges flag
        // change.
        privacidad.unsavedChanges = true;
        Toast.makeText(privacidad, R.string.ajustesRestablecidos, Toast.LENGTH_SHORT).show();
    }
}
