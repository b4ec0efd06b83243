package app.chat;

import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import java.util.ArrayList;

import app.model.Contact2;
import app.ui.CountryAdapter;

public final class ContactSearchListener implements SearchView.m_2 {
    public final ChatItemBase owner;
    public final ArrayList contacts;
    public final ListView listView;

    public ContactSearchListener(ChatItemBase chatItemBase, ArrayList contacts, ListView listView) {
        this.owner = chatItemBase;
        this.contacts = contacts;
        this.listView = listView;
    }

    @Override
    public final void a(String str) {
        ArrayList arrayList = new ArrayList();
        // A null or empty query restores the full, unfiltered list.
        if (str == null || str.isEmpty()) {
            this.listView.setAdapter(new CountryAdapter(this.owner.activity, this.contacts));
            return;
        }
        for (int i = 0; i < this.contacts.size(); i++) {
            Contact2 contact = (Contact2) this.contacts.get(i);
            // Case-insensitive substring match; for example, "an" matches "Ana". A contact with a
            // null name throws here.
            if (contact.name.toLowerCase().contains(str.toLowerCase())) {
                arrayList.add(contact);
            }
        }
        this.listView.setAdapter(new CountryAdapter(this.owner.activity, arrayList));
    }

    /**
     * Only a() filters; this callback ignores its argument.
     */
    @Override
    public final void b(String str) {
    }
}
