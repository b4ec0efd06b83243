/*
 * Wraps a contact-details callback so that a contact returned by the server is first saved to the
 * contact store and then handed on, while errors pass straight through. Each forwarding step is
 * skipped when no callback was given.
 */
package app.session;

import com.QuariMex.pulpiandroid.ContactDetailsCallback;

import app.callbacks.DateCallback;
import app.database.ContactStore;
import model.Contact;
import app.registry.AppRegistry;

public final class ContactCallbackDelegate implements DateCallback {
    public final DateCallback delegate;

    public ContactCallbackDelegate(ContactDetailsCallback delegate) {
        super();
        this.delegate = delegate;
    }

    @Override
    public void onError(Exception error) {
        DateCallback del = this.delegate;
        if (del != null) {
            del.onError(error);
        }
    }

    @Override
    public void onSuccess(Object result) {
        Contact contact = (Contact) result;
        ((ContactStore) AppRegistry.getContactStore()).saveContact(
                contact);
        DateCallback del = this.delegate;
        if (del != null) {
            del.onResult(contact);
        }
    }
}
