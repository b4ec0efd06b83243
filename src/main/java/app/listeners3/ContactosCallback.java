package app.listeners3;

import com.QuariMex.pulpiandroid.Contactos;

import app.callbacks.Callback;
import app.locator.ServiceLocator;
import model.Contact;
import app.session.ContactRepository;

/**
 * Callback for contact actions in {@code Contactos}. A contact result is
 * passed on to the contacts refresh listener; without one, the contacts are
 * refreshed through the {@link app.session.ContactRepository}.
 */
public final class ContactosCallback implements Callback {

    public final Contactos contactos;

    public ContactosCallback(Contactos contactos) {
        this.contactos = contactos;
    }

    @Override
    public void onResult(Object result) {
        // A null result means no single contact came back, so the whole contact list is refreshed
        // and handed to the refresh listener.
        Contact contacto = (Contact) result;
        if (contacto != null) {
            this.contactos.refreshListener.onResult(contacto);
        } else {
            ((ContactRepository) ServiceLocator.getConnectionManager()).refreshContacts(this.contactos.refreshListener);
        }
    }
}
