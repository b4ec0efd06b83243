/*
 * Click handler that opens the location screen's read-more dialog with the bound offer's
 * description and null as the third argument.
 */
package app.listeners3;

import android.view.View;

import com.QuariMex.pulpiandroid.UbicacionActivity;

import model.Offer;

public final class LocationReadMoreClickListener implements View.OnClickListener {
    public final UbicacionActivity activity;
    /**
     * The description is read at click time, so it reflects later changes.
     */
    public final Offer item;

    public LocationReadMoreClickListener(UbicacionActivity ubicacionActivity, Offer offer) {
        this.activity = ubicacionActivity;
        this.item = offer;
    }

    @Override
    public final void onClick(View view) {
        UbicacionActivity.showReadMoreDialog(activity, item.description, null);
    }
}
