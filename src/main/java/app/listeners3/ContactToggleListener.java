/*
 * Lets a tap anywhere on a list row flip that row's cbContacto checkbox; each row layout must
 * contain that id, or findViewById returns null.
 */
package app.listeners3;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.QuariMex.ieduca.R;

public final class ContactToggleListener implements AdapterView.OnItemClickListener {

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CheckBox checkBox = view.findViewById(R.id.cbContacto);
        checkBox.setChecked(!checkBox.isChecked());
    }
}
