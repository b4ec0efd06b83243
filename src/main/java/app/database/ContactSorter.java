package app.database;

import java.util.Comparator;

import model.Contact;

/**
 * Orders the recent chats, contacts and groups together, as the database lists each of them:
 * latest message first, then by name ignoring case.
 */
public final class ContactSorter implements Comparator<Contact> {
    @Override
    public final int compare(Contact first, Contact second) {
        long firstTime = first.lastMessageDate == null ? 0L : first.lastMessageDate.getTime();
        long secondTime = second.lastMessageDate == null ? 0L : second.lastMessageDate.getTime();
        if (firstTime != secondTime) {
            return firstTime > secondTime ? -1 : 1;
        }
        if (first.name == null || second.name == null) {
            return first.name == null ? (second.name == null ? 0 : -1) : 1;
        }
        return first.name.compareToIgnoreCase(second.name);
    }
}
