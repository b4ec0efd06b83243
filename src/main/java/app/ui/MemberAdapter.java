package app.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.QuariMex.ieduca.R;

import java.util.ArrayList;

import model.Contact;

/**
 * Single-choice list of a group's members in EditarGrupos' change-admin dialog. The row tapped is
 * kept in selectedIndex (-1 while none is), which the accept listener reads.
 */
public final class MemberAdapter extends BaseAdapter {

    public final Activity activity;
    public final ArrayList<Contact> members;
    public int selectedIndex = -1;

    public MemberAdapter(Activity activity, ArrayList<Contact> members) {
        this.activity = activity;
        this.members = members;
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
        return members.get(i).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.pais_lista, parent, false);
        }
        RadioButton radioBtn = convertView.findViewById(R.id.radioBtn);
        // The list row takes the tap, so the list's item click listener sees it.
        radioBtn.setClickable(false);
        radioBtn.setFocusable(false);
        radioBtn.setText(members.get(position).getDisplayName());
        radioBtn.setChecked(selectedIndex == position);
        return convertView;
    }
}
