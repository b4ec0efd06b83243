/*
 * One class fills three unrelated callback roles, and each role reads the two untyped fields as a
 * different pair of objects. As a result callback it flips a contact's silenced flag when the
 * result allows it. As a guarded action, kind 1 loads events for a request, and any other kind
 * records each map entry as dropped events. As a task continuation it removes an instance id from
 * a tracker's pending set.
 */
package app.listeners3;

import app.callback.ActionCallback;
import app.callbacks.Callback;
import services.ConnectionManager;
import app.events.EventContext;
import app.logging.ErrorLogger;
import app.messaging.TokenRequestTracker;
import app.metrics.DroppedEvent;
import model.Contact;
import app.locator.ServiceLocator;
import app.session.ContactRepository;
import app.sync.SyncGuard;
import app.upload.EventUploader;

import com.QuariMex.pulpiandroid.Contactos;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class ContactSyncCallback implements Callback, SyncGuard.GuardedAction, Continuation {
    /**
     * Only execute() reads this field. onResult and then() depend on the constructor having been
     * given the matching pair of objects.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public ContactSyncCallback(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onResult(Object object) {
        Contactos contactos = (Contactos) this.first;
        Contact contact = (Contact) this.second;
        Boolean canSync = (Boolean) object;
        ArrayList<Contact> pending = Contactos.preselectedContacts;
        // A null result would throw while unboxing here, outside the try block.
        if (canSync) {
            try {
                ConnectionManager connection = ServiceLocator.getConnectionManager();
                int contactId = contact.id;
                // Passes the opposite of the current flag, so a silenced contact becomes
                // unsilenced and the other way round. The ActionCallback with code 5 receives the
                // outcome.
                boolean muted = !contact.silenced;
                ActionCallback callback = new ActionCallback(contactos, 5);
                ((ContactRepository) connection).setSilenced(contactId, muted, callback);
            } catch (Exception e) {
                ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
            }
        }
    }

    @Override
    public final Object execute() {
        switch (kind) {
            case 1: {
                EventUploader owner = (EventUploader) this.first;
                EventContext request = (EventContext) this.second;
                return owner.eventStore.load(request);
            }
            default: {
                EventUploader owner = (EventUploader) this.first;
                Map result = (Map) this.second;
                owner.getClass();
                Iterator it = result.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry resultEntry = (Map.Entry) it.next();
                    // Each entry maps a key string to a count. For example, {"x": 3} records 3
                    // dropped events for "x" with the invalid-payload reason.
                    owner.metricsManager.recordDropped(((Integer) resultEntry.getValue()).intValue(),
                            DroppedEvent.Reason.INVALID_PAYLOD, (String) resultEntry.getKey());
                }
                return null;
            }
        }
    }

    @Override
    public final Object then(Task inner) {
        TokenRequestTracker owner = (TokenRequestTracker) this.first;
        String instanceId = (String) this.second;
        // Locks on the tracker so this removal does not interleave with other code synchronized on
        // it. The incoming task is returned unchanged, so the chain continues with the same
        // result.
        synchronized (owner) {
            owner.pending.remove(instanceId);
        }
        return inner;
    }
}
