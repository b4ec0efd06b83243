package app.listeners3;

import com.QuariMex.pulpiandroid.Contactos;

import app.callbacks.Callback;
import app.exceptions.OfflineException;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.session.ContactRepository;
import model.Contact;

/**
 * Answer of the block dialog for a contact of the Contactos list (code 0). Once the user confirms,
 * the contact is blocked, or unblocked when it was blocked, and the list is drawn again when the
 * server has taken the change. Offline nothing is sent and the failure is logged.
 */
public final class ContactChatCallback implements Callback<Boolean> {
    public final int code;
    public final Contactos contactos;
    public final Contact contact;

    public ContactChatCallback(int code, Contactos contactos, Contact contact) {
        this.code = code;
        this.contactos = contactos;
        this.contact = contact;
    }

    @Override
    public final void onResult(Boolean confirmed) {
        if (confirmed == null || !confirmed) {
            return;
        }
        try {
            ((ContactRepository) ServiceLocator.getContactRepository()).setSilenced(contact.id, !contact.blocked, new Callback<Boolean>() {
                @Override
                public void onResult(Boolean blocked) {
                    contact.blocked = blocked;
                    contactos.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            contactos.refreshList();
                        }
                    });
                }
            });
        } catch (OfflineException e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
        }
    }
}
