/*
 * Delegates a button click to UbicacionActivity.showRatingDialog for the owning activity, keeping
 * the dialog logic in the activity.
 */
package app.listeners3;

import android.view.View;

import com.QuariMex.pulpiandroid.UbicacionActivity;

public final class UbicacionButtonListener implements View.OnClickListener {
    public final UbicacionActivity ubicacion;


    public UbicacionButtonListener(UbicacionActivity ubicacionActivity) {
        this.ubicacion = ubicacionActivity;
    }

    @Override
    public final void onClick(View v) {
        UbicacionActivity.showRatingDialog(ubicacion);
    }
}
