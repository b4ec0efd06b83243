/*
 * Lists items as radio buttons, one per row, and checks only the row whose position equals
 * v_seleccionado. Kind 0 labels each row with the Country name, and any other kind leaves the
 * label empty. setSeleccionado only changes the stored index, and the checks are redrawn in
 * getView when the list refreshes.
 */
package app.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.QuariMex.ieduca.R;

import model.Country;

import java.util.ArrayList;

public final class RadioAdapter extends BaseAdapter {

    public final int kind;
    public Activity activity;
    public ArrayList items;
    public int v_seleccionado;

    public RadioAdapter(androidx.appcompat.app.AppCompatActivity activity, ArrayList items, int seleccionado, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.items = items;
        this.v_seleccionado = seleccionado;
    }

    public void setSeleccionado(int position) {
        this.v_seleccionado = position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {

            convertView = activity.getLayoutInflater().inflate(R.layout.pais_lista, null);
        }

        final RadioButton radioBtn = convertView.findViewById(R.id.radioBtn);
        if (kind == 0) {
            radioBtn.setText(((Country) items.get(position)).name);
        } else {
            // items of the other kind are shown without a label
            radioBtn.setText(null);
        }

        // Both branches set the check state, because a recycled row may still be checked from
        // another position. An index of -1 or one past the end leaves every row unchecked.
        if (this.v_seleccionado == position){
            radioBtn.setChecked(true);
        } else {
            radioBtn.setChecked(false);
        }
        return convertView;
    }
}
