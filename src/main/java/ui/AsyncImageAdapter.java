package ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;

/**
 * A list of image paths whose rows are filled in the background. A subclass gives the row layout,
 * builds the row holder (null when the row already has one as its tag) and loads one image into a
 * holder. accept decides which items a filter query keeps.
 */
public abstract class AsyncImageAdapter extends ArrayAdapter<String> {

    public final Activity activity;
    public final ArrayList<String> items;

    public AsyncImageAdapter(Context context, int resource, ArrayList<String> items) {
        // The adapter works on a copy, so filtering never empties the caller's list
        super(context, resource, items == null ? new ArrayList<String>() : new ArrayList<String>(items));
        this.activity = (Activity) context;
        this.items = items == null ? new ArrayList<String>() : items;
    }

    public abstract boolean accept(Object item, String query);

    public abstract Object createHolder(View view);

    public abstract void loadImage(Object holder, Object path);

    public abstract int getLayoutResource();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(getLayoutResource(), parent, false);
        }
        Object holder = createHolder(view);
        if (holder == null) holder = view.getTag();
        loadImage(holder, getItem(position));
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<String> kept = new ArrayList<String>();
                for (String item : items) {
                    if (constraint == null || accept(item, constraint.toString())) kept.add(item);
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
                addAll((ArrayList<String>) results.values);
                notifyDataSetChanged();
            }
        };
    }
}
