package app.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.QuariMex.ieduca.R;

import java.util.ArrayList;

/**
 * Single-choice list of member names for the request form's member dialog. Like RadioAdapter, the
 * selection lives in the adapter so recycled rows show the right check.
 */
public final class MembersAdapter extends BaseAdapter {

    public final int kind;
    public final Activity activity;
    public final ArrayList members;
    public int selected;

    public MembersAdapter(Activity activity, ArrayList members, int selected, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.members = members;
        this.selected = selected;
    }

    public void setSelected(int position) {
        this.selected = position;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int i) {
        return members.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.pais_lista, null);
        }
        RadioButton radioBtn = convertView.findViewById(R.id.radioBtn);
        radioBtn.setText(String.valueOf(members.get(position)));
        radioBtn.setChecked(this.selected == position);
        return convertView;
    }
}
