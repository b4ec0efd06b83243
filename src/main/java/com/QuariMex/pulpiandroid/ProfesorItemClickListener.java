/*
 * When an item is picked from the centro input, it stores the id at the clicked position in the
 * input adapter's ids list as the token and hides centroNoExisteText.
 */
package com.QuariMex.pulpiandroid;

import android.view.View;
import android.widget.AdapterView;

public final class ProfesorItemClickListener implements AdapterView.OnItemClickListener {

    public final SoyProfesor profesor;

    public ProfesorItemClickListener(SoyProfesor profesor) {
        this.profesor = profesor;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SoyProfesor profesor = this.profesor;
        // The position indexes straight into ids, so ids must be in the same order as the items
        // shown.
        profesor.token = ((SoyProfesor.ProfesorCentroAdapter) profesor.centroInput.getAdapter()).ids.get(position);
        this.profesor.centroNoExisteText.setVisibility(View.GONE);
    }
}
