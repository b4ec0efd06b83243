/*
 * Click handler that, whichever view was clicked, calls the static
 * UbicacionActivity.showRatingDialog with the activity it was created for.
 */
package app.listeners3;

import android.view.View;

import com.QuariMex.pulpiandroid.UbicacionActivity;

public final class UbicacionLocationClickListener implements View.OnClickListener  {

    public final UbicacionActivity activity;

    /**
     * Constructor
     * @param ubicacionActivity : Pantalla activa donde se localiza el llamador.
     */
    public UbicacionLocationClickListener(UbicacionActivity ubicacionActivity) {
        this.activity = ubicacionActivity;
    }

    @Override
    public final void onClick(View v) {
        UbicacionActivity.showRatingDialog(activity);
    }
}
