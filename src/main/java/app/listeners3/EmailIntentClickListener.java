/*
 * Click handler that opens an email app addressed to the stored contact email. It uses
 * ACTION_SENDTO with a mailto URI so that only apps handling mailto are offered.
 */
package app.listeners3;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.QuariMex.pulpiandroid.ContactosEditar;

public final class EmailIntentClickListener implements View.OnClickListener {
    public final ContactosEditar contactsActivity;
    public final String email;

    public EmailIntentClickListener(ContactosEditar contactosEditar, String emailContacto) {
        this.contactsActivity = contactosEditar;
        this.email = emailContacto;
    }

    @Override
    public void onClick(View v) {
        // SENDTO resolves to email apps only once its data is set to the mailto URI built below.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        StringBuilder builder = new StringBuilder();
        builder.append("mailto:").append(email);
        intent.setData(Uri.parse(builder.toString()));
        contactsActivity.startActivity(intent);
    }
}
