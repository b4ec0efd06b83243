package utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;

import model.Contact;

/**
 * Base of the contact list adapter. Rows are inflated from getLayoutResId() and bound through
 * the holder createViewHolder() builds. Typing in a list with the text filter enabled shows only
 * the rows matchesFilter() accepts.
 */
public abstract class Adaptador extends BaseAdapter implements Filterable {

    public final Context context;
    public final int resource;
    // Every row, whatever the filter shows.
    public final ArrayList<Contact> items;
    // The rows shown: items, or those the filter kept.
    public ArrayList<Contact> shown;
    // The text of the last filter published.
    private CharSequence filterText;
    private Filter filter;

    public Adaptador(Context context, int resource, ArrayList<Contact> items) {
        this.context = context;
        this.resource = resource;
        this.items = items;
        this.shown = items;
    }

    public abstract int getLayoutResId();

    public abstract Object createViewHolder(View rowView);

    public abstract void bindView(Object viewHolder, Object item);

    public abstract boolean matchesFilter(Object item, String text);

    public final Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public final void add(Contact item) {
        items.add(item);
        if (shown != items && (filterText == null || filterText.length() == 0
                || matchesFilter(item, filterText.toString()))) {
            shown.add(item);
        }
        notifyDataSetChanged();
    }

    public final void remove(Contact item) {
        items.remove(item);
        if (shown != items) {
            shown.remove(item);
        }
        notifyDataSetChanged();
    }

    public final void clear() {
        items.clear();
        shown = items;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(getLayoutResId(), parent, false);
            row.setTag(createViewHolder(row));
        }
        bindView(row.getTag(), getItem(position));
        return row;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
        filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                ArrayList<Contact> kept = new ArrayList<Contact>();
                if (text == null || text.length() == 0) {
                    kept.addAll(items);
                } else {
                    for (Contact item : items) {
                        if (matchesFilter(item, text.toString())) {
                            kept.add(item);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = kept;
                results.count = kept.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence text, FilterResults results) {
                filterText = text;
                shown = (ArrayList<Contact>) results.values;
                notifyDataSetChanged();
            }
        };
        }
        return filter;
    }
}
