/*
 * Click listener that inverts the checked state of the holder's compound button g. Any
 * checked-change listener on g then receives the new state.
 */
package com.QuariMex.pulpiandroid;

import android.view.View;
import android.widget.CompoundButton;

public final class ContactSelectToggleListener implements View.OnClickListener {

    public final Contactos.ContactosAdapter.ViewHolder holder;

    public ContactSelectToggleListener(Contactos.ContactosAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        CompoundButton checkBox = this.holder.g;
        checkBox.setChecked(!checkBox.isChecked());
    }
}
