/*
 * Search box listener that filters a fixed contact list as the user types and shows the matches in
 * a ListView, building a new MemberAdapter each time. Both callbacks return false, so the
 * SearchView keeps its default handling.
 */
package app.chat;

import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import java.util.ArrayList;

import model.Contact;
import app.ui.MemberAdapter;

public final class ContactSearchListener implements SearchView.OnQueryTextListener {
    public final ChatItemBase owner;
    public final ArrayList contacts;
    public final ListView listView;

    public ContactSearchListener(ChatItemBase chatItemBase, ArrayList contacts, ListView listView) {
        this.owner = chatItemBase;
        this.contacts = contacts;
        this.listView = listView;
    }

    @Override
    public final boolean onQueryTextChange(String str) {
        ArrayList arrayList = new ArrayList();
        // A null or empty query shows every contact instead of filtering.
        if (str == null || str.isEmpty()) {
            this.listView.setAdapter(new MemberAdapter(this.owner.activity, this.contacts));
            return false;
        }
        for (int i = 0; i < this.contacts.size(); i++) {
            Contact contact = (Contact) this.contacts.get(i);
            // Case-insensitive substring match on the name: query "AN" matches "Ana" and "Juan".
            if (contact.name.toLowerCase().contains(str.toLowerCase())) {
                arrayList.add(contact);
            }
        }
        this.listView.setAdapter(new MemberAdapter(this.owner.activity, arrayList));
        return false;
    }

    /**
     * Only onQueryTextChange filters; this callback ignores its argument.
     */
    @Override
    public final boolean onQueryTextSubmit(String str) {
        return false;
    }
}
