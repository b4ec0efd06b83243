package app.listeners3;

import java.util.Comparator;

import model.Contact;

/**
 * Sorts by name, ignoring case. A null contact or null name on the left sorts first before a named
 * right, two unnamed contacts are equal, and a named left before an unnamed right sorts last.
 */
public final class ContactNameComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        Contact first = (Contact) o1;
        Contact second = (Contact) o2;
        int result = -1;
        if (first != null && first.name != null) {
            if (second == null || second.name == null) {
                return 1;
            }

            return first.name.compareToIgnoreCase(second.name);
        } else if (second == null || second.name == null) {
            return 0;
        } else {
            return result;
        }
    }
}
