/*
 * Records the code and display name of the centre suggestion the user taps, copying them into
 * public fields of LoginIEducaActivity.
 */
package com.QuariMex.ieduca;

import android.view.View;
import android.widget.AdapterView;

public final class CentroItemClickListener implements AdapterView.OnItemClickListener {

    public final LoginIEducaActivity activity;

    public CentroItemClickListener(LoginIEducaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Relies on the adapter keeping centroCodes and centroNames index-aligned, so the same
        // position yields a matching pair.
        activity.centroCode = ((LoginIEducaActivity.CentroSuggestionAdapter)activity.centroField.getAdapter()).centroCodes.get(position);
        activity.centroName = ((LoginIEducaActivity.CentroSuggestionAdapter)activity.centroField.getAdapter()).centroNames.get(position);
    }
}
