/*
 * Click handler that opens the dialer with the stored contact number filled in. ACTION_DIAL only
 * prepares the call, so the user still has to press call.
 */
package app.listeners3;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.QuariMex.pulpiandroid.ContactosEditar;

public final class DialPhoneClickListener implements View.OnClickListener {
    public final ContactosEditar contactsActivity;
    public final String phoneNumber;

    public DialPhoneClickListener(ContactosEditar contactsEditar, String telefonoContacto) {
        this.contactsActivity = contactsEditar;
        this.phoneNumber = telefonoContacto;
    }

    @Override
    public void onClick(View v) {
        // Uri.fromParts encodes the number as the tel scheme-specific part.
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.fromParts("tel", phoneNumber, null));
        contactsActivity.startActivity(intent);
    }
}
