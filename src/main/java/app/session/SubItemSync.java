/*
 * Applies group membership events to the locally stored groups. For each EventMessage it loads the
 * group, finds the contact, then adds or removes it and saves the group. Other messages, missing
 * groups, and events that would not change the member list are skipped.
 */
package app.session;

import java.util.ArrayList;
import java.util.Iterator;

import app.database.AppDatabaseHelper;
import app.database.ContactStore;

import model.Contact;
import model.EventMessage;
import model.Message;

import app.registry.AppRegistry;

public final class SubItemSync implements Runnable {
	public final ArrayList items;

	public SubItemSync(ArrayList items) {
		this.items = items;
	}

	public final void run() {
		Iterator iterator = items.iterator();
		while (iterator.hasNext()) {
			// Every item must be a Message; any other type throws a ClassCastException that is not
			// caught.
			Message message = (Message) iterator.next();
			if (!(message instanceof EventMessage)) {
				continue;
			}
			EventMessage eventMessage = (EventMessage) message;

			ContactStore contactStore = (ContactStore) AppRegistry.getContactStore();
			Contact gr = null;

			int groupId = eventMessage.groupId;
			final AppDatabaseHelper appDatabaseHelper = contactStore.databaseHelper;

			ArrayList<Contact> arrayList;
			// The query runs while holding the helper's lock, so it does not overlap other queries
			// that lock on the same helper.
			synchronized (appDatabaseHelper) {
				arrayList = appDatabaseHelper.queryGroups(groupId, false);
			}
			// Only the first match is used when more than one group comes back.
			if(arrayList.size() != 0) gr = arrayList.get(0);
			else gr = null;

			if (gr == null) continue;

			Contact member = null;
			int contactId = eventMessage.contactId;

					ArrayList<Contact> members = gr.members;
					if (members != null) {
						Iterator<Contact> memberIterator = members.iterator();
						while (memberIterator.hasNext()) {
							Contact candidate = memberIterator.next();
							// Matches on id only, so the first member with that id is taken.
							if (candidate.id == contactId) {
								member = candidate;
								break;
							}
						}
					}
				
			
			int action = eventMessage.action;

			// Action 1 adds the contact only when it is not already a member, so a repeated join
			// event adds no second copy.
			if (action == 1 && member == null) {
				Contact contact = new Contact();
				contact.id = eventMessage.contactId;
				contact.name = eventMessage.contactName;
					if (gr.members == null) {
						gr.members = new ArrayList();
					}
					gr.members.add(contact);

				ContactStore store = (ContactStore)AppRegistry.getContactStore();
				store.saveGroup(gr);

			} else {
				// Action 2 removes only when the contact was found; any other action, or a leave
				// for a non-member, leaves the group unchanged and unsaved.
				if (action == 2 && member != null) {
						gr.members.remove(member);
					((ContactStore)AppRegistry.getContactStore()).saveGroup(gr);
				}
			}
			
		}
		return;
	}
}
