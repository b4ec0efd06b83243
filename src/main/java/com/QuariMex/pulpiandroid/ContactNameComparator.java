/*
 * Orders contacts by name, ignoring case, with null contacts and contacts whose name is null
 * placed ahead of all others and equal to each other.
 */
package com.QuariMex.pulpiandroid;

import java.util.Comparator;

import model.Contact;

public final class ContactNameComparator implements Comparator<Contact> {

	@Override
	public final int compare(Contact p1, Contact p2) {
		// Null contacts or names sort first; compare(null, null) returns 0.
		if (p1 == null || p1.name == null) {
			return (p2 == null || p2.name == null) ? 0 : -1;
		}
		if (p2 == null || p2.name == null) {
			return 1;
		}
		return p1.name.compareToIgnoreCase(p2.name);
	}

}
