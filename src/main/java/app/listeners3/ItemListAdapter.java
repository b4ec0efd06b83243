package app.listeners3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;

/**
 * A list adapter whose rows are one layout (getLayoutResource) with their views kept in a holder
 * (createHolder, stored as the row's tag) and filled per item (bindHolder). The filter keeps the
 * items that matches accepts; the caller's list is not changed by filtering.
 */
public abstract class ItemListAdapter extends ArrayAdapter<Object> {

    public final ArrayList<Object> items;

    public ItemListAdapter(Context context, int resource, ArrayList list) {
        super(context, resource, list == null ? new ArrayList<Object>() : new ArrayList<Object>(list));
        this.items = list == null ? new ArrayList<Object>() : new ArrayList<Object>(list);
    }

    public abstract Object createHolder(View view);

    public abstract void bindHolder(Object holder, Object item);

    public abstract int getLayoutResource();

    public abstract boolean matches(Object item, String filter);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(getLayoutResource(), parent, false);
            view.setTag(createHolder(view));
        }
        bindHolder(view.getTag(), getItem(position));
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<Object> kept = new ArrayList<Object>();
                for (Object item : items) {
                    if (constraint == null || matches(item, constraint.toString())) {
                        kept.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = kept;
                results.count = kept.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                clear();
                addAll((ArrayList<Object>) results.values);
                notifyDataSetChanged();
            }
        };
    }
}
