package app.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

import model.Country;

/**
 * The country list of the country dialogs, one checkable row per country. The row at
 * selectedPosition is shown checked; the item listeners move it.
 */
public final class CountryAdapter extends ArrayAdapter<Country> {
    public int selectedPosition;

    public CountryAdapter(Activity activity, ArrayList<Country> countries, int selectedPosition) {
        super(activity, android.R.layout.simple_list_item_single_choice, countries);
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).name);
        row.setChecked(position == selectedPosition);
        return row;
    }
}
