/*
 * Handles the privacy block option. It logs an analytics event. If an access password is set, it
 * sets PwdAcceso's static cancelHidden flag and opens PwdAcceso for a result with request code 10;
 * otherwise it shows the lock button's context menu directly.
 */
package com.QuariMex.pulpiandroid;

import android.content.Intent;
import android.view.View;

public final class PrivacyBlockClickListener implements View.OnClickListener {

    public final Privacidad privacidad;

    public PrivacyBlockClickListener(Privacidad privacidad) {
        this.privacidad = privacidad;
    }

    @Override
    public final void onClick(View view) {
        this.privacidad.tracker.logEvent("sett_privacy_block");
        Privacidad privacidad = this.privacidad;
        if (privacidad.settings.accessPassword != null) {
            Intent intent = new Intent();
            intent.setClass(this.privacidad, PwdAcceso.class);
            // The static flag is set before the activity starts so that it is already in place
            // when PwdAcceso reads it.
            PwdAcceso.cancelHidden = true;
            this.privacidad.startActivityForResult(intent, 10);
        } else {
            privacidad.getViews().lockAppButton.showContextMenu();
        }
    }
}
